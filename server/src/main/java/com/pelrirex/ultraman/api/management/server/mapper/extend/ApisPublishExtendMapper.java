/*
 * Inserts many publish rows in a single statement. The MyBatis script's foreach expands
 * apiInfoList into one parenthesised value tuple per element, separated by commas.
 */
package com.pelrirex.ultraman.api.management.server.mapper.extend;

import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface ApisPublishExtendMapper {

    /**
     * The column list and the #{item.…} list must stay in the same order, with 28 entries each, so
     * adding a column means editing both. With an empty list the foreach emits no tuple and
     * nothing follows values, so callers need at least one element. The returned int is the
     * affected row count, which publishApis compares against the list size.
     */
    @Insert({
            "<script>",
            "insert into apis_publish (",
            "id, application_id, api_service_code, ",
            "api_code, api_desc, api_version, ",
            "url, retries, method, ",
            "request_media_type, request_path_variables, request_parameters, ",
            "request_headers, request_array_body, request_body, ",
            "request_date_format, response_media_type, response_headers, ",
            "response_array_body, response_body, response_date_format, ",
            "create_time, create_user_name, update_time, update_user_name, ",
            "publish_time, publisher, publish_version",
            ") ",
            "values ",
            "<foreach item=\"item\" collection=\"apiInfoList\" separator=\",\">",
            "(",
            "#{item.id}, #{item.applicationId}, #{item.apiServiceCode}, ",
            "#{item.apiCode}, #{item.apiDesc}, #{item.apiVersion}, ",
            "#{item.url}, #{item.retries}, #{item.method}, ",
            "#{item.requestMediaType}, #{item.requestPathVariables}, #{item.requestParameters}, ",
            "#{item.requestHeaders}, #{item.requestArrayBody}, #{item.requestBody}, ",
            "#{item.requestDateFormat}, #{item.responseMediaType}, #{item.responseHeaders}, ",
            "#{item.responseArrayBody}, #{item.responseBody}, #{item.responseDateFormat}, ",
            "#{item.createTime}, #{item.createUserName}, #{item.updateTime}, #{item.updateUserName}, ",
            "#{item.publishTime}, #{item.publisher}, #{item.publishVersion}",
            ") ",
            "</foreach>",
            "</script>"
    })
    int batchInsert(@Param("apiInfoList") List<ApisPublishWithBLOBs> apiInfoList);
}
