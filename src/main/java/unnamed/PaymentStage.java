package unnamed;

/**
 * The first four labels match PaymentType; the rest cover commission, verification and outcome
 * stages.
 */
public enum PaymentStage {

    CardPayment("card payment"),
    CardSave("card save"),
    TokenPayment("token payment"),
    TokenTransfer("token transfer"),
    Commission("commission"),
    Verification3D("3d verification"),
    Verification2D("2d verification"),
    Error("error"),
    Success("success");

    public final String label;

    PaymentStage(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
