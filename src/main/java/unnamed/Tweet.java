package unnamed;

/**
 * One row of a list: the author's screen name, the text and the display date.
 */
public final class Tweet
{
    private String screenName;
    private String text;
    private String date;

    /**
     * Values are kept as given, with no check; tests build rows with any date text, such as "now".
     */
    public Tweet(String screenName, String text, String date)
    {
        this.screenName = screenName;
        this.text = text;
        this.date = date;
    }

    public final String getScreenName() { return screenName; }
    public final String getText() { return text; }
    public final String getDate() { return date; }
}
