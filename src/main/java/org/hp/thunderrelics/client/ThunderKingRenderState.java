/*
 * Per-frame values the renderer copies from the entity for the lightning effects, plus the data
 * map GeckoLib fills during rendering.
 */
package org.hp.thunderrelics.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class ThunderKingRenderState extends LivingEntityRenderState implements GeoRenderState {
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();
    public int entityId;
    /**
     * A value of -1 in skill or skillAge means no swing is running; ThunderKingFx uses it to pick
     * idle effects.
     */
    public int skill = -1;
    public double skillAge = -1;
    public double worldTime;
    public boolean alive;

    @Override public <D> void addGeckolibData(DataTicket<D> ticket, D data) { geckolibData.put(ticket, data); }
    @Override public Map<DataTicket<?>, Object> getDataMap() { return geckolibData; }
}
