/*
 * Tests a section's fetch cycle by watching the events its observers receive. A refresh should
 * report IN_PROGRESS then END_UPDATE and a title, and fetchMore should bring two more events.
 * After that the item titles must equal the stub file's topnews titles, in order, and no further
 * page may be fetched. An unknown section id must end in EXCEPTION instead of END_UPDATE.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import flipboard.AppTest;
import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.model.FeedItem;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A section fetched from the server, page by page, told to its observers. */
public class SearchNavigatorTest extends AppTest {

    /**
     * The observer is added before refresh, so no event is missed; the list keeps events in
     * arrival order.
     */
    static List<Object> watch(SearchNavigator section) {
        final List<Object> events = new ArrayList<Object>();
        section.addObserver((source, event, data) -> events.add(event));
        return events;
    }

    @Test
    public void sectionFetchesAllPagesOfItsItems() throws Exception {
        SearchNavigator section = new SearchNavigator("topnews", null, null, null, false);
        final List<Object> events = watch(section);
        section.refresh();
        waitFor(() -> events.contains(SectionEvent.END_UPDATE));
        assertEquals(Arrays.asList(SectionEvent.IN_PROGRESS, SectionEvent.END_UPDATE), events);
        assertEquals("Top News", section.getTitle());
        section.fetchMore();
        // Four events are the two from the refresh plus two for the next page.
        waitFor(() -> events.size() == 4);
        List<String> titles = new ArrayList<String>();
        for (FeedItem item : section.getFeedItems()) {
            titles.add(item.title);
        }
        List<String> expected = new ArrayList<String>();
        JsonMap data = (JsonMap) new JsonParser(Files.readAllBytes(Paths.get("stubs/data/sections.json"))).parse();
        for (Object item : (List) ((JsonMap) data.get("topnews")).get("items")) {
            expected.add((String) ((JsonMap) item).get("title"));
        }
        assertEquals(expected, titles);
        // Every stub item is already loaded, so fetchMore has to return false.
        assertFalse(section.fetchMore());
    }

    @Test
    public void unknownSectionEndsInAnException() throws Exception {
        SearchNavigator section = new SearchNavigator("nosuch", null, null, null, false);
        final List<Object> events = watch(section);
        section.refresh();
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList(SectionEvent.IN_PROGRESS, SectionEvent.EXCEPTION), events);
    }
}
