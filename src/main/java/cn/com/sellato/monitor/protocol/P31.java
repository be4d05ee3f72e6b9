package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P31, recognised by its QPI answer as P00 describes.
 */
public class P31 extends P00 {
}
