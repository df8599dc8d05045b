/*
 * Holds a title and a subtitle for the report activity. toString returns only the title, so an
 * ArrayAdapter's default view of this item shows just the title.
 */
package flipboard.activities;

final class IssueItem {
    final ReportIssueActivity activity;
    private String title;
    private String subtitle;

    public IssueItem(final ReportIssueActivity activity, String title, String subtitle) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String toString() {
        return title;
    }
}
