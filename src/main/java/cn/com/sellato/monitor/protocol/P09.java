package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P09, recognised by its QPI answer as P00 describes.
 */
public class P09 extends P00 {
}
