/*
 * Keeps an int balance; transfer adds the amount to the other account, then subtracts it here.
 */
package bank;

import java.util.Date;

public class Account {
    private int balance;
    private Date opened;

    public void transfer(Account other, int amount) {
        other.balance = other.balance + amount;
        this.balance = this.balance - amount;
    }
}
