/*
 * Tests DefaultConvertWrapper against one fixed source holding an "order" map and a "user" map.
 * Rules address nested keys with "##" paths: direct rules copy a value, and expression rules
 * evaluate text such as order.amount * 2 over the source. The tests check how target paths nest,
 * how map results merge at the top level, and which misses and errors are skipped and which fail
 * with ConvertorException.
 */
package com.pelrirex.ultraman.api.management.convertor.executor;

import com.pelrirex.ultraman.api.management.convertor.exception.ConvertorException;
import com.pelrirex.ultraman.api.management.convertor.pojo.DirectRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.ExpressionRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;
import com.pelrirex.ultraman.api.management.convertor.pojo.enums.Operation;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.pelrirex.ultraman.api.management.convertor.pojo.enums.FieldType.*;
import static org.junit.jupiter.api.Assertions.*;

class DefaultConvertWrapperTest {

    private final ConvertWrapper wrapper = new DefaultConvertWrapper();

    /**
     * "amount$$sum" sits beside "amount" and holds its SUM, following the Operation naming. There
     * is no "amount$$max", so a MAX read misses.
     */
    private final Map<String, Object> source = Map.of(
            "order", Map.of("id", "A1", "amount", 10L, "amount$$sum", 30L, "note", "n"),
            "user", Map.of("name", "bob"));

    private Map<String, Object> wrapped(Rule... rules) {
        return wrapper.wrapped(List.of(rules), source);
    }

    @Test
    void wrappedBuildsTargetFromDirectAndExpressionRules() {
        Map<String, Object> target = wrapped(
                new DirectRule("order##id", null, "order##code", STRING, true),
                new ExpressionRule("order.amount * 2", "double", "order##doubled", LONG, true),
                new ExpressionRule("seq.map('owner', user.name)", "owner", null, MAP, true));
        // order##code and order##doubled end up in one shared "order" map. The MAP rule with no
        // target puts its "owner" key at the top level.
        assertEquals(Map.of("order", Map.of("code", "A1", "doubled", 20L), "owner", "bob"), target);
    }

    @Test
    void nestedPathsAndOperationKey() {
        Map<String, Object> target = wrapped(
                new DirectRule("order##amount", Operation.SUM, "a##b##sum", LONG, true),
                new DirectRule("order##amount", null, "a##b##amount", LONG, true),
                // "note" is a string, so the path cannot descend further
                new DirectRule("order##note##x", null, "a##x", STRING, false),
                // "a##b##sum" is a value, so the write is blocked
                new DirectRule("user##name", null, "a##b##sum##name", STRING, false));
        // Only the first two rules write anything. The third reads through a string and the fourth
        // would have to descend into the value 30; both are optional, so they are dropped.
        assertEquals(Map.of("a", Map.of("b", Map.of("sum", 30L, "amount", 10L))), target);
    }

    @Test
    void optionalMissesAreSkippedRequiredMissesFail() {
        // Optional rules that find nothing leave the target empty, while the same misses on
        // required rules throw.
        assertEquals(Map.of(), wrapped(
                new DirectRule("order##missing", null, "x", STRING, false),
                new ExpressionRule("order.missing", "optional-nil", "y", STRING, false)));
        assertThrows(ConvertorException.class,
                () -> wrapped(new DirectRule("order##amount", Operation.MAX, "x", LONG, true)));
        assertThrows(ConvertorException.class,
                () -> wrapped(new ExpressionRule("order.missing", "required-nil", "y", STRING, true)));
    }

    @Test
    void mapResultMergesAtTopLevelOtherResultsNeedTarget() {
        Map<String, Object> target = wrapped(
                new DirectRule("order##id", null, "id", STRING, true),
                new ExpressionRule("seq.map('id', 'B2', 'name', user.name)", "merge", null, MAP, true));
        // The map result is merged after the direct rule, so its "id" value B2 replaces A1.
        assertEquals(Map.of("id", "B2", "name", "bob"), target);
        // A string result with no target has nowhere to go, so it fails.
        assertThrows(ConvertorException.class,
                () -> wrapped(new ExpressionRule("user.name", "not-a-map", null, MAP, true)));
    }

    @Test
    void expressionErrorFailsEvenWhenOptional() {
        ConvertorException e = assertThrows(ConvertorException.class,
                () -> wrapped(new ExpressionRule("order.amount / 0", "div-zero", "x", LONG, false)));
        // The message carries the rule's "div-zero" label, which ties the error to the rule that
        // raised it.
        assertTrue(e.getMessage().contains("div-zero"), e.getMessage());
    }
}
