package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P99, recognised by its QPI answer as P00 describes.
 */
public class P99 extends P00 {
}
