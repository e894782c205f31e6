/*
 * Integration tests that run the apis, publish and auth template mappers against a real database.
 * setUp connects through an unpooled data source, runs /db/schema.sql, stopping at the first
 * error, and registers the mapper interfaces of the mapper package. Each test opens an auto-commit
 * session, and close deletes the rows marked with the run's random app id before closing that
 * session. Row ids are drawn at random from the positive long range, so runs sharing one schema
 * rarely collide.
 */
package com.pelrirex.ultraman.api.management.dao.mapper;

import com.pelrirex.ultraman.api.management.dao.Apis;
import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateEnvExample;
import com.pelrirex.ultraman.api.management.dao.ApisAuthTemplateExample;
import com.pelrirex.ultraman.api.management.dao.ApisExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublish;
import com.pelrirex.ultraman.api.management.dao.ApisPublishExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublishVersion;
import com.pelrirex.ultraman.api.management.dao.ApisPublishVersionExample;
import com.pelrirex.ultraman.api.management.dao.ApisPublishWithBLOBs;
import com.pelrirex.ultraman.api.management.dao.ApisWithBLOBs;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The mappers as MyBatis loads them (XML beside each interface) against the local MariaDB, with
 * the module's schema applied. Every row carries an application id or code of its own run.
 */
class MapperTest {

    /**
     * Static, so the schema script and mapper loading run once for the whole class.
     */
    private static SqlSessionFactory factory;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own UUID and cleanup
     * removes only that test's rows.
     */
    private final String app = "test-" + UUID.randomUUID();

    private SqlSession session;

    @BeforeAll
    static void setUp() throws Exception {
        // Connection settings come from system properties, falling back to a local MariaDB
        // database with default credentials.
        UnpooledDataSource dataSource = new UnpooledDataSource("org.mariadb.jdbc.Driver",
                System.getProperty("DB_URL", "jdbc:mariadb://127.0.0.1:3306/api_management"),
                System.getProperty("DB_USERNAME", "api"), System.getProperty("DB_PASSWORD", "api"));
        try (Connection connection = dataSource.getConnection()) {
            ScriptRunner runner = new ScriptRunner(connection);
            // A null log writer keeps the script's statements out of the test output. stopOnError
            // makes a broken schema fail setUp instead of leaving tables half made.
            runner.setLogWriter(null);
            runner.setStopOnError(true);
            runner.runScript(new InputStreamReader(MapperTest.class.getResourceAsStream("/db/schema.sql")));
        }
        Configuration configuration = new Configuration(
                new Environment("test", new JdbcTransactionFactory(), dataSource));
        // addMappers scans the package of ApisMapper, so a mapper added there is loaded without
        // changes here.
        configuration.addMappers(ApisMapper.class.getPackage().getName());
        factory = new SqlSessionFactoryBuilder().build(configuration);
    }

    @BeforeEach
    void open() {
        // true turns on auto-commit, so each mapper call commits at once and the plain JDBC
        // statements on the same connection see its rows.
        session = factory.openSession(true);
    }

    @AfterEach
    void close() throws Exception {
        for (String table : new String[]{"apis", "apis_publish", "apis_publish_version"}) {
            execute("delete from " + table + " where application_id = ?", app);
        }
        // Env rows carry only the template id, so they are found through a subquery on the
        // template code and removed before their templates.
        execute("delete from apis_auth_template_env where auth_template_id in"
                + " (select id from apis_auth_template where auth_template_code = ?)", app);
        execute("delete from apis_auth_template where auth_template_code = ?", app);
        session.close();
    }

    @Test
    void apis() {
        ApisMapper mapper = session.getMapper(ApisMapper.class);
        // The three rows take id, id + 1 and id - 1, so id order differs from create_time order;
        // the expected list therefore proves the sort comes from the order by clause.
        long id = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        ApisWithBLOBs first = api(id, "first", false, 1000L);
        first.setRequestBody("{\"type\":\"object\"}");
        assertEquals(1, mapper.insert(first));
        assertEquals(1, mapper.insert(api(id + 1, "second", true, 2000L)));
        assertEquals(1, mapper.insert(api(id - 1, "third", false, 3000L)));

        ApisExample all = new ApisExample();
        all.createCriteria().andApplicationIdEqualTo(app);
        all.setOrderByClause("create_time");
        // selectByExample returns the base Apis type without text columns, which the exact class
        // check below confirms.
        List<Apis> simple = mapper.selectByExample(all);
        assertEquals(List.of("first", "second", "third"), simple.stream().map(Apis::getApiCode).toList());
        assertEquals(Apis.class, simple.get(0).getClass());

        ApisExample kept = new ApisExample();
        // Both conditions go into one group, so only this app's rows that are not discarded come
        // back: first and third.
        kept.createCriteria().andApplicationIdEqualTo(app).andDiscardEqualTo(false);
        kept.setOrderByClause("create_time");
        List<ApisWithBLOBs> full = mapper.selectByExampleWithBLOBs(kept);
        assertEquals(List.of("first", "third"), full.stream().map(Apis::getApiCode).toList());
        // requestBody, a text column, is filled only by the WithBLOBs select.
        assertEquals("{\"type\":\"object\"}", full.get(0).getRequestBody());

        // optimistic update: only while the stored version matches, and only the fields set
        ApisWithBLOBs change = new ApisWithBLOBs();
        change.setId(id);
        change.setUrl("/v2");
        change.setApiVersion(2);
        ApisExample lock = new ApisExample();
        lock.createCriteria().andIdEqualTo(id).andApiVersionEqualTo(1);
        // The first call moves apiVersion from 1 to 2, so on the second call the unchanged lock
        // condition matches no row.
        assertEquals(1, mapper.updateByExampleSelective(change, lock));
        assertEquals(0, mapper.updateByExampleSelective(change, lock));
        ApisWithBLOBs stored = mapper.selectByPrimaryKey(id);
        assertEquals("/v2", stored.getUrl());
        assertEquals(2, stored.getApiVersion());
        // method and requestBody still hold the values given at insert.
        assertEquals("GET", stored.getMethod());
        assertEquals("{\"type\":\"object\"}", stored.getRequestBody());

        ApisWithBLOBs discard = new ApisWithBLOBs();
        discard.setId(id);
        discard.setDiscard(true);
        // Only discard is set, so the row stays in place and selectByPrimaryKey still finds it.
        assertEquals(1, mapper.updateByPrimaryKeySelective(discard));
        assertTrue(mapper.selectByPrimaryKey(id).getDiscard());

        ApisExample unique = new ApisExample();
        unique.createCriteria().andApplicationIdEqualTo(app).andApiServiceCodeEqualTo("svc").andApiCodeEqualTo("first");
        // App, service code and API code together pick exactly the first row; the second row
        // shares app and service but not the API code.
        assertEquals(1, mapper.deleteByExample(unique));
        assertNull(mapper.selectByPrimaryKey(id));
    }

    @Test
    void publish() throws Exception {
        ApisPublishVersionMapper versionMapper = session.getMapper(ApisPublishVersionMapper.class);
        ApisPublishVersion version = new ApisPublishVersion();
        version.setApplicationId(app);
        version.setVersion(1);
        // One counter row per application, starting at 1 here.
        assertEquals(1, versionMapper.insert(version));

        // compare-and-set from version 1 to 2; a second try from 1 finds nothing
        ApisPublishVersion next = new ApisPublishVersion();
        // Only version is set on next, so the selective update changes that column and leaves
        // application_id alone.
        next.setVersion(2);
        ApisPublishVersionExample current = new ApisPublishVersionExample();
        current.createCriteria().andApplicationIdEqualTo(app).andVersionEqualTo(1);
        assertEquals(1, versionMapper.updateByExampleSelective(next, current));
        assertEquals(0, versionMapper.updateByExampleSelective(next, current));
        ApisPublishVersionExample byApp = new ApisPublishVersionExample();
        byApp.createCriteria().andApplicationIdEqualTo(app);
        // Reading the row back confirms that the stored counter is now 2.
        assertEquals(2, versionMapper.selectByExample(byApp).get(0).getVersion());

        // rows come from the server's batch insert; here plain JDBC writes two versions of one API
        long id = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        for (int publishVersion = 1; publishVersion <= 2; publishVersion++) {
            // Both rows share the id and differ only in publish_version and body, so the id alone
            // does not identify a published row.
            execute("insert into apis_publish (id, application_id, api_service_code, api_code, request_body,"
                    + " publish_time, publisher, publish_version) values (?, ?, 'svc', 'code', ?, ?, 'tester', ?)",
                    id, app, "body-" + publishVersion, new Timestamp(1000L), publishVersion);
        }
        ApisPublishMapper mapper = session.getMapper(ApisPublishMapper.class);
        ApisPublishExample example = new ApisPublishExample();
        // The publish version narrows the shared id down to a single row.
        example.createCriteria().andApplicationIdEqualTo(app).andPublishVersionEqualTo(2).andIdEqualTo(id);
        List<ApisPublishWithBLOBs> full = mapper.selectByExampleWithBLOBs(example);
        assertEquals(1, full.size());
        assertEquals("body-2", full.get(0).getRequestBody());
        // A Timestamp of 1000 ms comes back unchanged as publishTime.
        assertEquals(1000L, full.get(0).getPublishTime().getTime());
        // The plain select returns the same row without its text columns.
        List<ApisPublish> simple = mapper.selectByExample(example);
        assertEquals("tester", simple.get(0).getPublisher());
        assertEquals(2, simple.get(0).getPublishVersion());
    }

    @Test
    void authTemplates() {
        ApisAuthTemplateMapper templates = session.getMapper(ApisAuthTemplateMapper.class);
        ApisAuthTemplateEnvMapper envs = session.getMapper(ApisAuthTemplateEnvMapper.class);
        ApisAuthTemplate template = new ApisAuthTemplate();
        template.setAuthTemplateCode(app);
        template.setAuthTemplateType(4);
        template.setAuthTemplateContent("{\"url\":\"/token\"}");
        assertEquals(1, templates.insert(template));
        ApisAuthTemplateExample byCode = new ApisAuthTemplateExample();
        byCode.createCriteria().andAuthTemplateCodeEqualTo(app);
        // The id is read back through the run's own code before it is used.
        Long templateId = templates.selectByExample(byCode).get(0).getId();
        // An Example with no criteria matches every row, including rows from other runs, so only a
        // lower bound can be checked.
        assertTrue(templates.selectByExample(new ApisAuthTemplateExample()).size() >= 1);

        template.setId(templateId);
        template.setAuthTemplateName("renamed");
        // updateByPrimaryKey writes every column of the object, using the id found above as the
        // key.
        assertEquals(1, templates.updateByPrimaryKey(template));
        assertEquals("renamed", templates.selectByPrimaryKey(templateId).getAuthTemplateName());

        ApisAuthTemplateEnv dev = env(templateId, "dev");
        assertEquals(1, envs.insert(dev));
        assertEquals(1, envs.insert(env(templateId, "prod")));
        ApisAuthTemplateEnvExample devOnly = new ApisAuthTemplateEnvExample();
        // The order of the condition calls does not matter, since both go into one group.
        devOnly.createCriteria().andEnvCodeEqualTo("dev").andAuthTemplateIdEqualTo(templateId);
        ApisAuthTemplateEnv stored = envs.selectByExample(devOnly).get(0);
        stored.setEnvVariable("{\"host\":\"b\"}");
        // The other columns come from the row just selected, so this full-row update in effect
        // changes only envVariable.
        assertEquals(1, envs.updateByPrimaryKey(stored));
        assertEquals("{\"host\":\"b\"}", envs.selectByExample(devOnly).get(0).getEnvVariable());

        ApisAuthTemplateEnvExample ofTemplate = new ApisAuthTemplateEnvExample();
        ofTemplate.createCriteria().andAuthTemplateIdEqualTo(templateId);
        List<ApisAuthTemplateEnv> all = envs.selectByExample(ofTemplate);
        assertEquals(2, all.size());
        for (ApisAuthTemplateEnv env : all) {
            // Env rows are deleted one by one, before their template.
            assertEquals(1, envs.deleteByPrimaryKey(env.getId()));
        }
        assertEquals(1, templates.deleteByPrimaryKey(templateId));
        // A second delete of the same key affects no row and does not throw.
        assertEquals(0, templates.deleteByPrimaryKey(templateId));
        assertNull(templates.selectByPrimaryKey(templateId));
    }

    /**
     * Builds a row for this run with service "svc", apiVersion 1, URL "/v1" and method GET.
     * createTime, given in milliseconds, fixes the order in which the queries sort the rows.
     */
    private ApisWithBLOBs api(long id, String code, boolean discard, long createTime) {
        ApisWithBLOBs api = new ApisWithBLOBs();
        api.setId(id);
        api.setApplicationId(app);
        api.setApiServiceCode("svc");
        api.setApiCode(code);
        api.setDiscard(discard);
        api.setApiVersion(1);
        api.setUrl("/v1");
        api.setMethod("GET");
        api.setCreateTime(new Timestamp(createTime));
        return api;
    }

    private ApisAuthTemplateEnv env(Long templateId, String code) {
        ApisAuthTemplateEnv env = new ApisAuthTemplateEnv();
        env.setAuthTemplateId(templateId);
        env.setEnvCode(code);
        env.setEnvVariable("{\"host\":\"a\"}");
        return env;
    }

    /**
     * Runs a statement on the session's own connection, binding the values to the ? placeholders
     * in order from index 1. With auto-commit on, the change is committed at once.
     */
    private void execute(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = session.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
