/*
 * Tests DalnoVia's first and exists on streams made from lists and on a stream that defines only
 * iterate, and its map then toCharArray path. The list test mutates each list after making the
 * stream, so the stream must read the list anew on every call rather than a snapshot. The custom
 * stream records each element it pushes, which shows that first stops pushing after a match.
 */
package dalnovia;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import dalnovia.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * dalnovia's find (a list's own loops, and the stop signal of other streams), exists, and the char
 * buffer's growth.
 */
public class DalnoViaRulesTest {

    @Test
    public void firstFindsTheFirstMatchOfAListOrThrowsAndExistsTellsWhetherThereIsOneAndFollowsTheListsChanges() {
        // Runs the same checks on a random-access list and a linked one.
        for (List<String> list : Arrays.asList(new ArrayList<>(Arrays.asList("a", "bb", "cc")), new LinkedList<>(Arrays.asList("a", "bb", "cc")))) {
            DalnoVia<String> stream = DalnoVia.from(list);
            assertEquals("bb", stream.first(s -> s.length() == 2));
            assertTrue(stream.exists(s -> s.startsWith("c")));
            assertFalse(stream.exists(s -> s.isEmpty()));
            // After "a" is removed and "dd" and "e" appended, the same stream sees the change, so
            // the first element of length 1 is now "e".
            list.remove("a");
            assertFalse(stream.exists(s -> s.equals("a")));
            list.add("dd");
            list.add("e");
            assertEquals("e", stream.first(s -> s.length() == 1));
            final List<String> seen = new ArrayList<>();
            stream.forEach(seen::add);
            // forEach follows the current list order: bb, cc, dd, e.
            assertEquals(list, seen);
        }
    }

    @Test
    public void firstOfAnyStreamStopsAtTheMatchAndThrowsWhenThereIsNone() {
        final List<Integer> visited = new ArrayList<>();
        DalnoVia<Integer> stream = new DalnoVia<Integer>() {
            @Override
            protected void iterate(Consumer<Integer> consumer) {
                for (int i = 1; i <= 5; i++) {
                    visited.add(i);
                    consumer.accept(i);
                }
            }
        };
        assertEquals(2, (int) stream.first(n -> n % 2 == 0));
        // Only 1 and 2 were pushed, so iteration stopped at the first match.
        assertEquals(Arrays.asList(1, 2), visited);
        // With no match, all five values are visited and exists returns false.
        assertFalse(stream.exists(n -> n > 5));
        try {
            stream.first(n -> n > 5);
        } catch (NoSuchElementException expected) {
            // Only the NoSuchElementException reaches this return; if first returns normally, the
            // AssertionError below fails the test.
            return;
        }
        throw new AssertionError("no match must throw");
    }

    @Test
    public void toCharArrayGrowsPastItsFirstBufferAndTrimsToTheCount() {
        List<Character> letters = new ArrayList<>();
        // Twenty chars, a to t, which the test counts on to make toCharArray grow its buffer; the
        // result must still be exactly 20 long.
        for (char c = 'a'; c < 'a' + 20; c++) {
            letters.add(c);
        }
        assertArrayEquals("abcdefghijklmnopqrst".toCharArray(), DalnoVia.from(letters).map(c -> c).toCharArray());
        // An empty stream gives a zero-length array.
        assertEquals(0, DalnoVia.from(new ArrayList<Character>()).map(c -> c).toCharArray().length);
    }
}
