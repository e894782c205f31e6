/*
 * Renders one Velocity template with a context into targetPath/fileName as UTF-8 text, creating
 * missing parent directories and replacing any existing file. Any failure before or during
 * rendering becomes an IllegalStateException, while failures on closing are only logged.
 */
package com.pelrirex.ultraman.api.management.code.gen.tools.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

@Slf4j
public class WriteUtils {
    public static void writeToFile(VelocityEngine velocityEngine, VelocityContext context, Template template, String targetPath, String fileName) {
        if (velocityEngine == null) {
            throw new IllegalStateException("velocityEngine未初始化");
        }
        // Null and empty paths are both rejected before any file work.
        if (StringUtils.isEmpty(targetPath)) {
            throw new IllegalStateException("静态化文件保存路径未配置");
        }
        FileOutputStream fileOutputStream = null;
        BufferedWriter writer = null;
        try {
            String targetFilePath = targetPath + File.separator + fileName;
            File target = new File(targetFilePath);
            boolean flowFlag = true;
            // flowFlag stays true when the directory already exists, and a false result from
            // mkdirs raises an exception that the catch below wraps once more.
            if (!target.getParentFile().exists()) {
                flowFlag = target.getParentFile().mkdirs();
            }
            if (!flowFlag) {
                log.error("路径生成失败！");
                throw new IllegalStateException("生成静态化页面失败，路径生成失败！");
            }
            fileOutputStream = new FileOutputStream(target);
            writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
            template.merge(context, writer);
            log.info("{}页面生成成功，targetPath:{}", template.getName(), target.getAbsolutePath());
        } catch (Exception e) {
            log.error("页面生成异常", e);
            throw new IllegalStateException("生成静态化页面失败", e);
        } finally {
            // The writer is flushed and closed first so its buffered text reaches the stream, and
            // the stream is closed on its own in case the writer was never created.
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (Exception e) {
                log.error("关闭writer异常", e);
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                log.error("关闭文件输出流异常", e);
            }
        }
    }
}
