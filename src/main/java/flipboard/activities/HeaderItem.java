/*
 * Holds the title of a section header row that MuteListAdapter places above a group of muted
 * entries.
 */
package flipboard.activities;

final class HeaderItem {
    final MuteListAdapter adapter;
    String title;

    HeaderItem(MuteListAdapter adapter, String title) {
        this.adapter = adapter;
        this.title = title;
    }
}
