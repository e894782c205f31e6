-- Tables of the /global/ultraman-api routes (MariaDB). Applied at start; every statement keeps
-- existing data. Columns are the entity fields as MyBatis-Plus maps them (camelCase to snake_case).

-- One row per API version: rows of one resource_key differ by api_version.
CREATE TABLE IF NOT EXISTS api_base_info (
    id               BIGINT        NOT NULL AUTO_INCREMENT,
    application_id   VARCHAR(128),
    application_name VARCHAR(128),
    api_code         VARCHAR(128),
    api_name         VARCHAR(128),
    api_type         VARCHAR(16),
    resource_key     VARCHAR(64),
    api_version      BIGINT,
    url              VARCHAR(1024),
    method           VARCHAR(16),
    idempotent       BOOLEAN,
    status           VARCHAR(16),
    parameters       TEXT,
    path_variables   TEXT,
    request_key      VARCHAR(64),
    response_key     VARCHAR(64),
    PRIMARY KEY (id),
    KEY idx_api_base_info_resource_key (resource_key, api_version),
    KEY idx_api_base_info_application (application_id, status)
) DEFAULT CHARSET = utf8mb4;

-- The request or response part of an API, found by its resource_key.
CREATE TABLE IF NOT EXISTS api_params_info (
    id           BIGINT        NOT NULL AUTO_INCREMENT,
    resource_key VARCHAR(64)   NOT NULL,
    headers      TEXT,
    media_type   VARCHAR(32),
    body_type    VARCHAR(32),
    meta_key     VARCHAR(128),
    meta_version VARCHAR(64),
    PRIMARY KEY (id),
    UNIQUE KEY uk_api_params_info_resource_key (resource_key)
) DEFAULT CHARSET = utf8mb4;
