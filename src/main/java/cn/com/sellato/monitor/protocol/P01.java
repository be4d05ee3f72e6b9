package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P01, recognised by its QPI answer as P00 describes.
 */
public class P01 extends P00 {
}
