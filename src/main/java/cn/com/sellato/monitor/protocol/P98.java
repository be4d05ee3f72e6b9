package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P98, recognised by its QPI answer as P00 describes.
 */
public class P98 extends P00 {
}
