-- Tables of the DAO module (MariaDB). Applied at start; every statement keeps existing data.

CREATE TABLE IF NOT EXISTS apis (
    id                     BIGINT        NOT NULL,
    template_code          VARCHAR(128),
    application_id         VARCHAR(128),
    api_service_code       VARCHAR(128),
    api_code               VARCHAR(128),
    api_desc               VARCHAR(1024),
    discard                BOOLEAN,
    api_version            INT,
    url                    VARCHAR(1024),
    retries                INT,
    method                 VARCHAR(16),
    request_media_type     VARCHAR(64),
    request_path_variables TEXT,
    request_parameters     TEXT,
    request_headers        TEXT,
    request_array_body     BOOLEAN,
    request_body           MEDIUMTEXT,
    request_date_format    VARCHAR(64),
    response_media_type    VARCHAR(64),
    response_headers       TEXT,
    response_array_body    BOOLEAN,
    response_body          MEDIUMTEXT,
    response_date_format   VARCHAR(64),
    create_time            DATETIME(3),
    create_user_name       VARCHAR(128),
    update_time            DATETIME(3),
    update_user_name       VARCHAR(128),
    PRIMARY KEY (id),
    KEY idx_apis_application (application_id, api_service_code, api_code)
) DEFAULT CHARSET = utf8mb4;

-- One row per API and publish version: the id is the API's.
CREATE TABLE IF NOT EXISTS apis_publish (
    id                     BIGINT        NOT NULL,
    template_code          VARCHAR(128),
    application_id         VARCHAR(128),
    api_service_code       VARCHAR(128),
    api_code               VARCHAR(128),
    api_desc               VARCHAR(1024),
    api_version            INT,
    url                    VARCHAR(1024),
    retries                INT,
    method                 VARCHAR(16),
    request_media_type     VARCHAR(64),
    request_path_variables TEXT,
    request_parameters     TEXT,
    request_headers        TEXT,
    request_array_body     BOOLEAN,
    request_body           MEDIUMTEXT,
    request_date_format    VARCHAR(64),
    response_media_type    VARCHAR(64),
    response_headers       TEXT,
    response_array_body    BOOLEAN,
    response_body          MEDIUMTEXT,
    response_date_format   VARCHAR(64),
    create_time            DATETIME(3),
    create_user_name       VARCHAR(128),
    update_time            DATETIME(3),
    update_user_name       VARCHAR(128),
    publish_time           DATETIME(3),
    publisher              VARCHAR(128),
    publish_version        INT           NOT NULL,
    PRIMARY KEY (id, publish_version),
    KEY idx_apis_publish_application (application_id, publish_version)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS apis_publish_version (
    id             INT           NOT NULL AUTO_INCREMENT,
    application_id VARCHAR(128),
    version        INT,
    PRIMARY KEY (id),
    KEY idx_apis_publish_version_application (application_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS apis_auth_template (
    id                    BIGINT        NOT NULL AUTO_INCREMENT,
    auth_template_code    VARCHAR(128),
    auth_template_type    INT,
    auth_template_name    VARCHAR(128),
    auth_template_remark  VARCHAR(1024),
    sys_type              VARCHAR(64),
    auth_template_content TEXT,
    PRIMARY KEY (id),
    KEY idx_apis_auth_template_code (auth_template_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS apis_auth_template_env (
    id               BIGINT        NOT NULL AUTO_INCREMENT,
    auth_template_id BIGINT,
    env_code         VARCHAR(64),
    env_variable     TEXT,
    PRIMARY KEY (id),
    KEY idx_apis_auth_template_env_template (auth_template_id)
) DEFAULT CHARSET = utf8mb4;
