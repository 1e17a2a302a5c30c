package com.welmerex.upload.util;

/**
 * The upload log under the name the older callers use.
 */
public class UploadLog extends com.welmerex.upload.log.UploadLog {
}
