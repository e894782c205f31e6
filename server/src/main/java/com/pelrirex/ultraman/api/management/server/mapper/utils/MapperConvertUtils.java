/*
 * Converts between database records and the API transfer objects in both directions, with one
 * shared Jackson mapper turning JSON text columns into attribute lists and body schemas and back.
 * On reads, the toApiBasic overloads copy the plain columns, and toApiDetails or toApiPublish then
 * add the JSON-backed columns and build separate request and response ApiParams. On writes,
 * toApisRecord builds an ApisWithBLOBs row for a create or an update; an update fills only the
 * fields the caller supplied. Each JSON parse or write failure is rethrown as a RequestException
 * with DATA_CONVERT_ERROR status and a label naming the element.
 */
package com.pelrirex.ultraman.api.management.server.mapper.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelrirex.ultraman.api.management.commons.errorcode.ErrorCode;
import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;
import com.pelrirex.ultraman.api.management.pojo.api.ApiDetails;
import com.pelrirex.ultraman.api.management.pojo.api.ApiParams;
import com.pelrirex.ultraman.api.management.pojo.api.ApiPublish;
import com.pelrirex.ultraman.api.management.pojo.api.Attribute;
import com.pelrirex.ultraman.api.management.pojo.api.JsonSchema;
import com.pelrirex.ultraman.api.management.pojo.api.Operator;
import com.pelrirex.ultraman.api.management.pojo.enums.DateFormat;
import com.pelrirex.ultraman.api.management.pojo.enums.MediaType;
import com.pelrirex.ultraman.api.management.pojo.enums.Method;
import com.pelrirex.ultraman.api.management.server.dto.common.Constant;
import com.pelrirex.ultraman.api.management.server.dto.common.OperationType;
import com.pelrirex.ultraman.api.management.server.exception.RequestException;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MapperConvertUtils {

    /**
     * Shared by the three private JSON helpers at the bottom, so every column is parsed and
     * written with the same default mapper settings.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Copies the non-JSON columns of a draft API row. The id must be non-null because it is turned
     * into a String, and the stored method name is mapped back through Method.nameToEnum. Creator
     * and updater are set only when their timestamp exists, so a user name stored without a time
     * is dropped.
     */
    public static ApiDetails toApiBasic (Apis apis) {
        ApiDetails apiDetails = new ApiDetails();
        apiDetails.setId(apis.getId().toString());
        apiDetails.setTemplateCode(apis.getTemplateCode());
        apiDetails.setApplicationId(apis.getApplicationId());
        apiDetails.setServiceCode(apis.getApiServiceCode());
        apiDetails.setApiCode(apis.getApiCode());
        apiDetails.setApiDescription(apis.getApiDesc());
        apiDetails.setDiscard(apis.getDiscard());
        apiDetails.setApiVersion(apis.getApiVersion());
        apiDetails.setUrl(apis.getUrl());
        apiDetails.setRetries(apis.getRetries());
        apiDetails.setMethod(Method.nameToEnum(apis.getMethod()));
        
        if (null != apis.getCreateTime()) {
            apiDetails.setCreator(new Operator(apis.getCreateUserName(), apis.getCreateTime().getTime()));
        }
        
        if (null != apis.getUpdateTime()) {
            apiDetails.setUpdater(new Operator(apis.getUpdateUserName(), apis.getUpdateTime().getTime()));
        }
        
        return apiDetails;
    }

    /**
     * Starts from the Apis overload of toApiBasic and then parses the JSON text columns.
     * Parameters and paths are skipped when blank, but the header and body columns are skipped
     * only when null, so an empty string there still reaches Jackson and raises
     * DATA_CONVERT_ERROR.
     */
    public static ApiDetails toApiDetails(ApisWithBLOBs apis) {

        ApiDetails apiDetails = MapperConvertUtils.toApiBasic(apis);

        //查询或者更新的时候,没有传参就不处理
        if (StringUtils.isNotBlank(apis.getRequestParameters())) {
            apiDetails.setParameters(convertAttribute(apis.getRequestParameters(), "parameters"));
        }

        if (StringUtils.isNotBlank(apis.getRequestPathVariables())) {
            apiDetails.setPaths(convertAttribute(apis.getRequestPathVariables(), "paths"));
        }

        // The request object is always attached, even when every request column is null, so
        // callers get an empty ApiParams rather than null.
        ApiParams request = new ApiParams();
        if (null != apis.getRequestMediaType()) {
            request.setMediaType(MediaType.nameToEnum(apis.getRequestMediaType()));
        }
        if (null != apis.getRequestHeaders()) {
            request.setHeaders(convertAttribute(apis.getRequestHeaders(), "request-headers"));
        }
        if (null != apis.getRequestBody()) {
            // The label "request" shows up in the error as "json to [request] body failed".
            request.setBody(convertBody(apis.getRequestBody(), "request"));
        }
        if (null != apis.getRequestDateFormat()) {
            request.setDateFormat(DateFormat.nameToEnum(apis.getRequestDateFormat()));
        }
        apiDetails.setRequest(request);

        // Built the same way as the request side, from the response-prefixed columns.
        ApiParams response = new ApiParams();
        if (null != apis.getResponseMediaType()) {
            response.setMediaType(MediaType.nameToEnum(apis.getResponseMediaType()));
        }
        if (null != apis.getResponseHeaders()) {
            response.setHeaders(convertAttribute(apis.getResponseHeaders(), "response-headers"));
        }
        if (null != apis.getResponseBody()) {
            response.setBody(convertBody(apis.getResponseBody(), "response"));
        }
        if (null != apis.getResponseDateFormat()) {
            response.setDateFormat(DateFormat.nameToEnum(apis.getResponseDateFormat()));
        }
        apiDetails.setResponse(response);
        return apiDetails;
    }

    /**
     * Published-row counterpart of the Apis overload, with three differences: discard is not
     * copied, publishTime must be non-null because the publisher is always built from it, and
     * creator and updater are always created, holding a null time when the column is missing.
     */
    public static ApiPublish toApiBasic (ApisPublish apis) {
        ApiPublish apiPublish = new ApiPublish();
        apiPublish.setId(apis.getId().toString());
        apiPublish.setTemplateCode(apis.getTemplateCode());
        apiPublish.setApplicationId(apis.getApplicationId());
        apiPublish.setServiceCode(apis.getApiServiceCode());
        apiPublish.setApiCode(apis.getApiCode());
        apiPublish.setApiDescription(apis.getApiDesc());
        apiPublish.setApiVersion(apis.getApiVersion());
        apiPublish.setUrl(apis.getUrl());
        apiPublish.setRetries(apis.getRetries());
        apiPublish.setMethod(Method.nameToEnum(apis.getMethod()));
        apiPublish.setPublisher(new Operator(apis.getPublisher(), apis.getPublishTime().getTime()));

        apiPublish.setCreator(new Operator(apis.getCreateUserName(), null == apis.getCreateTime() ? null : apis.getCreateTime().getTime()));
        apiPublish.setUpdater(new Operator(apis.getUpdateUserName(), null == apis.getUpdateTime() ? null : apis.getUpdateTime().getTime()));

        apiPublish.setPublishVersion(apis.getPublishVersion());
        return apiPublish;
    }

    /**
     * Follows the same steps as toApiDetails, but starts from the published basics, so the
     * publisher and publish version are already set.
     */
    public static ApiPublish toApiPublish(ApisPublishWithBLOBs apis) {

        ApiPublish apiPublish = MapperConvertUtils.toApiBasic(apis);

        //查询或者更新的时候,没有传参就不处理
        if (StringUtils.isNotBlank(apis.getRequestParameters())) {
            apiPublish.setParameters(convertAttribute(apis.getRequestParameters(), "parameters"));
        }

        if (StringUtils.isNotBlank(apis.getRequestPathVariables())) {
            apiPublish.setPaths(convertAttribute(apis.getRequestPathVariables(), "paths"));
        }

        ApiParams request = new ApiParams();
        if (null != apis.getRequestMediaType()) {
            request.setMediaType(MediaType.nameToEnum(apis.getRequestMediaType()));
        }
        if (null != apis.getRequestHeaders()) {
            request.setHeaders(convertAttribute(apis.getRequestHeaders(), "request-headers"));
        }
        if (null != apis.getRequestBody()) {
            request.setBody(convertBody(apis.getRequestBody(), "request"));
        }
        if (null != apis.getRequestDateFormat()) {
            request.setDateFormat(DateFormat.nameToEnum(apis.getRequestDateFormat()));
        }
        apiPublish.setRequest(request);

        ApiParams response = new ApiParams();
        if (null != apis.getResponseMediaType()) {
            response.setMediaType(MediaType.nameToEnum(apis.getResponseMediaType()));
        }
        if (null != apis.getResponseHeaders()) {
            response.setHeaders(convertAttribute(apis.getResponseHeaders(), "response-headers"));
        }
        if (null != apis.getResponseBody()) {
            response.setBody(convertBody(apis.getResponseBody(), "response"));
        }
        if (null != apis.getResponseDateFormat()) {
            response.setDateFormat(DateFormat.nameToEnum(apis.getResponseDateFormat()));
        }
        apiPublish.setResponse(response);
        return apiPublish;
    }

    /**
     * Builds a row to persist. The id must be a decimal string, because Long.parseLong throws for
     * null or non-numeric text. CREATE fills the identity columns and defaults. UPDATE sets only
     * url, method, retries, template code and updater when supplied, leaving the other identity
     * columns null on the record. Any other operation type is rejected with
     * REQUEST_PARAMS_INVALID_ERROR.
     */
    public static ApisWithBLOBs toApisRecord(OperationType type, ApiDetails apiDetails) {
        ApisWithBLOBs apisRecord = new ApisWithBLOBs();
        apisRecord.setId(Long.parseLong(apiDetails.getId()));
        switch (type) {
            case CREATE:
                apisRecord.setApplicationId(apiDetails.getApplicationId());
                apisRecord.setTemplateCode(apiDetails.getTemplateCode());
                apisRecord.setApiServiceCode(apiDetails.getServiceCode());
                apisRecord.setApiCode(apiDetails.getApiCode());
                apisRecord.setDiscard(false);
                apisRecord.setApiVersion(Constant.CREATE_VERSION);
                apisRecord.setUrl(apiDetails.getUrl());
                // On create the method is required, since name() is called without a null check.
                apisRecord.setMethod(apiDetails.getMethod().name());
                // A request without retries is stored with Constant.NO_RETRY, so the column is
                // never null after a create.
                apisRecord.setRetries(null != apiDetails.getRetries() ? apiDetails.getRetries() : Constant.NO_RETRY);
                // The create time comes from the server clock, not from any time in the creator
                // field of the request.
                apisRecord.setCreateTime(new Timestamp(System.currentTimeMillis()));
                if (null != apiDetails.getCreator()) {
                    apisRecord.setCreateUserName(apiDetails.getCreator().getUserName());
                }
                break;
            case UPDATE:
                // A blank URL such as "  " is treated as not supplied, so the record's url stays
                // null and is left out of the update.
                if (StringUtils.isNotBlank(apiDetails.getUrl())) {
                    apisRecord.setUrl(apiDetails.getUrl());
                }
                if (null != apiDetails.getMethod()) {
                    apisRecord.setMethod(apiDetails.getMethod().name());
                }
                if (null != apiDetails.getRetries()) {
                    apisRecord.setRetries(apiDetails.getRetries());
                }

                // The update time is always refreshed, even when no other field changed.
                apisRecord.setUpdateTime(new Timestamp(System.currentTimeMillis()));
                if (null != apiDetails.getUpdater()) {
                    apisRecord.setUpdateUserName(apiDetails.getUpdater().getUserName());
                }
                if (null != apiDetails.getTemplateCode()) {
                    apisRecord.setTemplateCode(apiDetails.getTemplateCode());
                }
                break;
            default:
                throw new RequestException(ErrorCode.REQUEST_PARAMS_INVALID_ERROR.getStatus(),
                        "up-support operationType.");
        }
        // Everything below applies to both create and update, and each field is written only when
        // present on the request.
        if (null != apiDetails.getApiDescription()) {
            apisRecord.setApiDesc(apiDetails.getApiDescription());
        }
        if (null != apiDetails.getParameters()) {
            apisRecord.setRequestParameters(convertJson(apiDetails.getParameters(), "parameters"));
        }
        if (null != apiDetails.getPaths()) {
            apisRecord.setRequestPathVariables(convertJson(apiDetails.getPaths(), "paths"));
        }

        if (null != apiDetails.getRequest()) {
            ApiParams request = apiDetails.getRequest();
            if (null != request.getMediaType()) {
                apisRecord.setRequestMediaType(request.getMediaType().name());
            }
            if (null != request.getHeaders()) {
                apisRecord.setRequestHeaders(convertJson(request.getHeaders(), "request-headers"));
            }

            // Unlike the fields around it, the array-body flag has no null check and is written
            // whenever a request object is present, so an update that sends a request also
            // overwrites this flag.
            apisRecord.setRequestArrayBody(apiDetails.getRequest().isArrayBody());

            if (null != request.getBody()) {
                // The element label here is "request-body", while the read path reports the same
                // column as "request", so error texts differ by direction.
                apisRecord.setRequestBody(convertJson(request.getBody(), "request-body"));
            }
            if (null != request.getDateFormat()) {
                apisRecord.setRequestDateFormat(request.getDateFormat().name());
            }
        }

        if (null != apiDetails.getResponse()) {
            ApiParams response = apiDetails.getResponse();
            if (null != response.getMediaType()) {
                apisRecord.setResponseMediaType(response.getMediaType().name());
            }
            if (null != response.getHeaders()) {
                apisRecord.setResponseHeaders(convertJson(response.getHeaders(), "response-headers"));
            }

            // Same as the request side: the flag is written whenever a response object is present.
            apisRecord.setResponseArrayBody(response.isArrayBody());

            if (null != response.getBody()) {
                apisRecord.setResponseBody(convertJson(response.getBody(), "response-body"));
            }
            if (null != response.getDateFormat()) {
                apisRecord.setResponseDateFormat(response.getDateFormat().name());
            }
        }

        return apisRecord;
    }

    /**
     * Next publish number: null means nothing has been published yet and gives 1, and 3 gives 4.
     * Integer.MAX_VALUE wraps around to Integer.MIN_VALUE.
     */
    public static int toPublishVersion(Integer current) {
        if (null == current) {
            return 1;
        }
        return current + 1;
    }

    /**
     * Parses a JSON array into List<Attribute>. The parametric type makes Jackson build Attribute
     * elements rather than plain maps. Any exception becomes DATA_CONVERT_ERROR, with code naming
     * the column, for example "element:[request-headers]".
     */
    private static List<Attribute> convertAttribute(String json, String code) {
        try {
            return objectMapper.readValue(json, objectMapper.getTypeFactory().constructParametricType(List.class, Attribute.class));
        } catch (Exception e) {
            throw new RequestException(ErrorCode.DATA_CONVERT_ERROR.getStatus(), String.format("json to attribute failed, element:[%s], message:[%s]", code, e.getMessage()));
        }
    }

    /**
     * Parses a single JSON object into a JsonSchema. Here code is the direction label that appears
     * in the error message.
     */
    private static JsonSchema convertBody(String json, String code) {
        try {
            return objectMapper.readValue(json, JsonSchema.class);
        } catch (Exception e) {
            throw new RequestException(ErrorCode.DATA_CONVERT_ERROR.getStatus(), String.format("json to [%s] body failed, message:[%s]", code, e.getMessage()));
        }
    }

    /**
     * Serializes any value, whether a list of attributes or a schema, into the JSON text stored in
     * the record. A failure is reported with code as the element label.
     */
    private static <V> String convertJson(V object, String code) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new RequestException(ErrorCode.DATA_CONVERT_ERROR.getStatus(), String.format("element:[%s] convert to json failed, message:[%s]", code, e.getMessage()));
        }
    }

}
