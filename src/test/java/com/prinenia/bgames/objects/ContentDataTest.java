/*
 * Checks how ContentData.getContentList turns a JSON array into entries. It checks which of the
 * two thumbnail fields is kept and that absent or JSON-null fields read back as null. It also
 * checks that parsing stops at the first element that is not an object, keeping only what came
 * before it.
 */
package com.prinenia.bgames.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {

    @Test
    public void largeThumbnailWinsAndMissingOrNullFieldsStayNull() throws Exception {
        // The first object has both thumbnail fields; the second has an explicit null title and no
        // Content key at all.
        ArrayList<ContentData> list = ContentData.getContentList(new JSONArray(
                "[{\"Title\":\"A\",\"Thumbnail\":\"small\",\"Thumbnail_Large\":\"large\",\"Content\":\"c\"},"
                        + "{\"Title\":null,\"Thumbnail\":\"small\"}]"));

        assertEquals(2, list.size());
        assertEquals("A", list.get(0).getTitle());
        assertEquals("large", list.get(0).getThumbnail());
        assertEquals("c", list.get(0).getContent());
        assertNull(list.get(1).getTitle());
        assertEquals("small", list.get(1).getThumbnail());
        assertNull(list.get(1).getContent());
    }

    @Test
    public void aBadElementKeepsTheEntriesReadBeforeIt() throws Exception {
        ArrayList<ContentData> list = ContentData.getContentList(
                new JSONArray("[{\"Title\":\"first\"},\"not an entry\",{\"Title\":\"after\"}]"));

        // Size 1, not 2: the object after the string is not read either.
        assertEquals(1, list.size());
        assertEquals("first", list.get(0).getTitle());
        // A null array is expected to give an empty list rather than throw.
        assertTrue(ContentData.getContentList(null).isEmpty());
    }
}
