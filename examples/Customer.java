/*
 * copy takes c's name into this customer and gives c this customer's order list.
 */
package shop;

import java.util.List;

public class Customer {
    private String name;
    private List orders;

    public void copy(Customer c) {
        name = c.name;
        c.orders = orders;
    }
}
