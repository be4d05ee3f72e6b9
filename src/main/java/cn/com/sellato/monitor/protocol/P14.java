package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P14, recognised by its QPI answer as P00 describes.
 */
public class P14 extends P00 {
}
