package unnamed;

/**
 * Holds the four tab buttons; the "Update" label belongs to the field named updates.
 */
public final class TabSet
{
    LabelButton recent;
    LabelButton mentions;
    LabelButton messages;
    LabelButton updates;
    public TabSet(int width)
    {
        recent = new LabelButton("Recent", width);
        mentions = new LabelButton("Mentions", width);
        messages = new LabelButton("Messages", width);
        updates = new LabelButton("Update", width);
    }
}
