package com.pelrirex.ultraman.api.management.pojo.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Who did an operation, and when (epoch milliseconds).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Operator {

    private String userName;

    private Long time;
}
