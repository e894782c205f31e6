/*
 * Resolves ##-separated paths against nested maps: found walks a source path through the source
 * map, and addTarget walks a target path, creating missing intermediate HashMaps, then stores the
 * value under the last segment. Both split paths through splitJoint, which can tag the last
 * segment with an operation suffix.
 */
package com.pelrirex.ultraman.api.management.convertor.utils;

import com.pelrirex.ultraman.api.management.convertor.pojo.DirectRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;
import com.pelrirex.ultraman.api.management.convertor.pojo.enums.Operation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import static com.pelrirex.ultraman.api.management.convertor.pojo.constant.Symbol.OPERATION_KEY_LINKER;
import static com.pelrirex.ultraman.api.management.convertor.pojo.constant.Symbol.TREE_NODE_SPLITTER;

/**
 * 规则工具类
 */
public class RuleUtils {

    private static String[] splitJoint(String unSplitterCodes, Operation operation) {
        // "#" has no special regex meaning, so the split is literal; trailing empty segments are
        // dropped, so "a##" yields ["a"].
        String[] codes = unSplitterCodes.split(TREE_NODE_SPLITTER);

        int length = codes.length;

        if (length > 0 && null != operation) {
            String last = codes[length - 1];
            // With "a##b" and an operation named ABC, codes become ["a", "b$$abc"].
            codes[length - 1] = String.format("%s%s%s", last, OPERATION_KEY_LINKER, operation.name().toLowerCase());
        }

        return codes;
    }

    /**
     * 将源数据中的数值取出来
     */
    public static Optional<Object> found(DirectRule directRule, Map<String, Object> pools){

        String[] splitterCodes = splitJoint(directRule.getSfCode(), directRule.getOp());

        // 取root节点的 code为指定字段 → 以此迭代
        Object v = pools.get(splitterCodes[0]);
        if (null == v) {
            return Optional.empty();
        }

        // Each later segment is looked up in the map reached so far.
        for (int i = 1; i < splitterCodes.length; i++) {
            if(!(v instanceof Map)){
                return Optional.empty();
            }
            v = ((Map) v).get(splitterCodes[i]);
            if (null == v) {
                return Optional.empty();
            }
        }

        return Optional.ofNullable(v);
    }

    /**
     * 为目标类型赋值
     */
    public static boolean addTarget(Rule rule, Object value, Map<String, Object> result){
        String[] splitterCodes = splitJoint(rule.getTfCode(), null);
        Map<String, Object> cur = result;
        Object v;
        for(int i = 0;i < splitterCodes.length;i++) {
            if (i != splitterCodes.length - 1) {
                // putIfAbsent returns null when it inserted the new map, so the stored map is read
                // back; an existing non-map value makes the write fail.
                v = cur.putIfAbsent(splitterCodes[i], new HashMap<>());
                if (null == v) {
                    v = cur.get(splitterCodes[i]);
                }
                if (!(v instanceof Map)) {
                    return false;
                }
                cur = (Map<String, Object>) v;
            } else {
                // The last segment overwrites any existing value there.
                cur.put(splitterCodes[i], value);
            }
        }
        return true;
    }
}
