package com.pelrirex.ultraman.api.management.server.web.basic;

/**
 * The root of the program's controllers; BaseAppController adds the exception handling.
 */
public class BaseController {
}
