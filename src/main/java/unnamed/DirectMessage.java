package unnamed;

/**
 * A received direct message: when it was sent, by and to whom, and its text.
 */
public final class DirectMessage
{
    private String createdAt;
    private String sender;
    private String recipient;
    private String text;

    public DirectMessage(String createdAt, String sender, String recipient, String text)
    {
        this.createdAt = createdAt;
        this.sender = sender;
        this.recipient = recipient;
        this.text = text;
    }

    public final String getSender() { return sender; }
    public final String getText() { return text; }
    /**
     * Returns createdAt as stored; the parser passes it in already formatted, as in "12:07:05 AM
     * Feb".
     */
    public final String getDate() { return createdAt; }
}
