/*
 * Runs DefaultConvertWrapper.wrapped over a fixed nested source map and a list of rules. The rules
 * read values by path and write them under new keys, and the result is copied into a TreeMap
 * before printing.
 */
package com.pelrirex.ultraman.api.management.examples.convertor;

import com.pelrirex.ultraman.api.management.convertor.executor.DefaultConvertWrapper;
import com.pelrirex.ultraman.api.management.convertor.pojo.DirectRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.ExpressionRule;
import com.pelrirex.ultraman.api.management.convertor.pojo.Rule;
import com.pelrirex.ultraman.api.management.convertor.pojo.enums.FieldType;
import com.pelrirex.ultraman.api.management.convertor.pojo.enums.Operation;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts one order map into a target map with direct and expression rules, and prints it.
 */
public class ConvertorExample {

    public static void main(String[] args) {
        // Map.of builds immutable maps and rejects null values, so an absent field such as coupon
        // is left out rather than set to null.
        Map<String, Object> source = Map.of(
                "order", Map.of("id", "SO-1001", "price", 25L, "quantity", 4L, "items$$count", 2L),
                "customer", Map.of("name", "Ada", "city", "Lyon"));

        // DirectRule paths join levels with ##, while ExpressionRule expressions use dotted names
        // such as order.price. The source has no value for order##coupon.
        List<Rule> rules = List.of(
                new DirectRule("order##id", null, "orderNo", FieldType.STRING, true),
                new DirectRule("customer##name", null, "buyer##name", FieldType.STRING, true),
                new DirectRule("order##items", Operation.COUNT, "buyer##itemCount", FieldType.LONG, true),
                new DirectRule("order##coupon", null, "coupon", FieldType.STRING, false),
                new ExpressionRule("order.price * order.quantity", "total", "payment##total", FieldType.LONG, true),
                new ExpressionRule("seq.map('city', customer.city, 'vip', order.quantity > 3)", "extra", null,
                        FieldType.MAP, true));

        // The TreeMap sorts the top-level keys, so the printout has a stable order whatever order
        // the wrapper's map uses.
        System.out.println(new TreeMap<>(new DefaultConvertWrapper().wrapped(rules, source)));
    }
}
