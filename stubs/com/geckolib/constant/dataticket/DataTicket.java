// Stand-in for GeckoLib's DataTicket: the key of one piece of per-frame render data.
package com.geckolib.constant.dataticket;

public record DataTicket<D>(String id) {
}
