package cn.com.sellato.monitor.protocol;

/**
 * Text protocol PMV, recognised by its QPI answer as P00 describes.
 */
public class PMV extends P00 {
}
