/*
 * Holds a tweet's creation time, text and author; the constructor accepts an id and a source but
 * does not keep them.
 */
package unnamed;

public final class Status {

    /**
     * In parseStatuses this is display text from formatCreatedAt.
     */
    private String createdAt;

    // Text of the status.
    private String text;

    // Author of the status.
    private TwitterUser user;

    public Status(String createdAt, String id, String text, String source,
            TwitterUser user) {
        this.createdAt = createdAt;
        this.text = text;
        this.user = user;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getText() {
        return text;
    }

    public final TwitterUser getUser() {
        return user;
    }
}
