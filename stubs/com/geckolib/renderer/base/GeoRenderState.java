// Stand-in for GeckoLib's GeoRenderState: a render state that carries GeckoLib's per-frame data.
package com.geckolib.renderer.base;

import java.util.Map;

import com.geckolib.constant.dataticket.DataTicket;

public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> ticket, D data);

    Map<DataTicket<?>, Object> getDataMap();

    @SuppressWarnings("unchecked")
    default <D> D getGeckolibData(DataTicket<D> ticket) {
        return (D) getDataMap().get(ticket);
    }
}
