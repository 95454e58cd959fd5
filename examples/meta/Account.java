/*
 * Holds an account number and owner; close sets the owner to null.
 */
package bank;

public class Account {

    private int number;

    private String owner;

    public void close() {
        owner = null;
    }
}
