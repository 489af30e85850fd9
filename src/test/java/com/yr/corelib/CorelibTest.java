/*
 * Plain JUnit checks that pin down corelib's list, optional, result, type-matching, string-parsing
 * and state-machine helpers. Each test builds its own inputs and asserts outputs or recorded side
 * effects. The tests share no state.
 */
package com.yr.corelib;

import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;
import com.yr.corelib.util.statemachine.Signal;
import com.yr.corelib.util.statemachine.State;
import com.yr.corelib.util.statemachine.StateMachine;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of corelib's helpers that the app's code leans on.
 */
public class CorelibTest {

    @Test
    public void listsFilterMapAndFind() {
        List<Integer> numbers = Arrays.asList(1, 2, 3, 4);
        // filter keeps the input order: of 1..4 only 2 and 4 pass.
        assertEquals(Arrays.asList(2, 4), Lists.filter(numbers, n -> n % 2 == 0));
        assertEquals(Arrays.asList("1", "2", "3", "4"), Lists.map(numbers, String::valueOf));
        // A null list gives an empty result rather than throwing.
        assertTrue(Lists.map(null, String::valueOf).isEmpty());
        // Only 3 and 4 are greater than 2, hence 2.
        assertEquals(2, Lists.count(numbers, n -> n > 2));
        // hasIndex is a bounds check on size 4: 3 is in range, while 4 and -1 are not.
        assertTrue(Lists.hasIndex(numbers, 3));
        assertFalse(Lists.hasIndex(numbers, 4));
        assertFalse(Lists.hasIndex(numbers, -1));
        // findFirst yields the first match (3); with no match, getOrElse returns the given
        // default.
        assertEquals(Integer.valueOf(3), Lists.findFirst(numbers, n -> n > 2).getOrElse(0));
        assertEquals(Integer.valueOf(-1), Lists.findFirst(numbers, n -> n > 9).getOrElse(-1));
        assertEquals(Integer.valueOf(-1), Lists.firstOrDefault(new ArrayList<>(), n -> true, -1));
    }

    @Test
    public void maybeMapsNullToEmpty() {
        assertEquals("5", Maybe.of(5).map(String::valueOf).orElse("none"));
        // A mapper that returns null makes the Maybe empty, so orElse supplies "none".
        assertEquals("none", Maybe.of(5).map(n -> (String) null).orElse("none"));
        assertTrue(Maybe.ofNullable(null).isEmpty());
        // "a" has length 1, fails the filter and leaves an empty Maybe.
        assertEquals("none", Maybe.of("a").filter(s -> s.length() > 1).orElse("none"));
    }

    @Test
    public void resultCarriesValuesAndFailures() {
        // Result.from catches the NumberFormatException from parseInt and holds it as a failure.
        Result<Integer> thrown = Result.from(() -> Integer.parseInt("x"));
        assertEquals(Integer.valueOf(7), thrown.getOrElse(7));
        // forEachOrException hands back the held exception, here parseInt's "For input string"
        // message.
        assertTrue(thrown.forEachOrException(n -> { }).exists(e -> e.getMessage().contains("For input string")));
        assertEquals(Integer.valueOf(7), Result.of((Integer) null).getOrElse(7));
        assertEquals(Integer.valueOf(12), Result.of(6).map(n -> n * 2).getOrElse(0));
        assertEquals(Integer.valueOf(0), Result.of(6).filter(n -> n > 10).getOrElse(0));
        // The orElse supplier is used only when the result is empty; the next line keeps 6.
        assertEquals(Integer.valueOf(3), Result.<Integer>empty().orElse(() -> Result.of(3)).getOrElse(0));
        assertEquals(Integer.valueOf(6), Result.of(6).orElse(() -> Result.of(3)).getOrElse(0));
        // The predicate fails for 5, so the result is a failure whose message is the format filled
        // with the value: "bad: 5".
        assertEquals("bad: 5", Result.of(n -> n > 9, 5, "bad: %s").forEachOrException(n -> { })
                .map(Exception::getMessage).getOrElse(""));
    }

    @Test
    public void matcherRunsOnlyTheFirstMatchingBranch() {
        List<String> seen = new ArrayList<>();
        // Branches are tried in order and the first match ends the chain: Integer catches 5 before
        // Number, and consume is skipped.
        Matcher.of((Object) 5)
                .acceptIfInstance(String.class, s -> seen.add("string"))
                .ifInstance(Integer.class, n -> seen.add("int " + n))
                .ifInstance(Number.class, n -> seen.add("number"))
                .consume(o -> seen.add("other"));
        assertEquals(Arrays.asList("int 5"), seen);

        // 2.5 is a Double, so it falls to consume; index 1 holds the entry because index 0 still
        // holds "int 5".
        Matcher.of((Object) 2.5).acceptIfInstance(String.class, s -> seen.add("string")).consume(o -> seen.add("other"));
        assertEquals("other", seen.get(1));

        // mapIfEqual comes before the String branch, so "equal" wins even though "abc" is a
        // String.
        String mapped = Matcher.of((Object) "abc")
                .mapIfInstance(Integer.class, n -> "int")
                .mapIfEqual("abc", s -> "equal")
                .mapIfInstance(String.class, s -> "string")
                .get(o -> "default");
        assertEquals("equal", mapped);
        // null matches no instance branch, so get uses the fallback.
        assertEquals("default", Matcher.of((Object) null).mapIfInstance(String.class, s -> "string").get(o -> "default"));
    }

    @Test
    public void stringValueFallsBackOnBadNumbers() {
        assertEquals(42L, StringValue.from("42").toLongOr(-1));
        assertEquals(-1, StringValue.from("4x").toIntOr(-1));
        assertEquals(-1, StringValue.from((Object) null).toIntOr(-1));
        AtomicReference<Integer> parsed = new AtomicReference<>();
        // Unparsable input never calls the consumer, so the reference stays null.
        StringValue.from("x").parseIntInto(parsed::set);
        assertNull(parsed.get());
        StringValue.from("8").parseIntInto(parsed::set);
        assertEquals(Integer.valueOf(8), parsed.get());
    }

    @Test
    public void stateMachineMovesOnItsTransitionsAndTellsListeners() {
        StateMachine machine = new StateMachine();
        State idle = machine.createState("idle");
        State menu = machine.createState("menu");
        Signal tap = machine.createSignal("tap");
        Signal back = machine.createSignal("back");
        machine.addTransition(idle, tap, menu);
        machine.addTransition(menu, back, idle);
        List<Signal> heard = new ArrayList<>();
        machine.addListener(heard::add);

        // Right after setup the machine sits in idle, the first state created, without the start
        // signal being emitted.
        assertSame(idle, machine.getCurrentState());
        // idle has no transition for back, so the state stays idle; the listener still hears the
        // signal.
        back.emit();
        assertSame("no transition for back in idle", idle, machine.getCurrentState());
        tap.emit();
        assertSame(menu, machine.getCurrentState());
        // menu has no transition for tap, so the state is unchanged.
        tap.emit();
        assertSame(menu, machine.getCurrentState());
        back.emit();
        assertSame(idle, machine.getCurrentState());
        machine.getStartSignal().emit();
        // Every emitted signal reaches listeners in order, whether or not it moved the machine,
        // including the start signal.
        assertEquals(Arrays.asList(back, tap, tap, back, machine.getStartSignal()), heard);
    }
}
