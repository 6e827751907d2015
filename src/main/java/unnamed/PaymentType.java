/*
 * Four payment kinds, each carrying a fixed lowercase text label that getLabel returns.
 */
package unnamed;

public enum PaymentType {

    CardPayment("card payment"),
    CardSave("card save"),
    TokenPayment("token payment"),
    TokenTransfer("token transfer");

    public final String label;

    PaymentType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
