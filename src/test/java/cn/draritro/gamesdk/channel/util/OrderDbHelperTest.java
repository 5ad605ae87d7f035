package cn.draritro.gamesdk.channel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.draritro.gamesdk.channel.order.ChannelOrder;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderDbHelperTest {
    @Test
    public void keepsEachUsersOrdersUntilDeleted() throws Exception {
        OrderDbHelper db = new OrderDbHelper(RuntimeEnvironment.getApplication());
        ChannelOrder order = new ChannelOrder("u1", "ysdk", "http://n", new JSONObject().put("order_id", "o1"), 5L, 0);
        order.setId(db.insertOrder(order));
        db.insertOrder(new ChannelOrder("u2", "ysdk", "http://n", new JSONObject(), 6L, 0));
        order.getParams().put("pay_type", 12);
        db.updateOrder(order);
        List<ChannelOrder> orders = db.queryOrders("u1");
        assertEquals(1, orders.size());
        assertEquals(order.getId(), orders.get(0).getId());
        assertEquals(12, orders.get(0).getParams().getInt("pay_type"));
        assertEquals(1, db.deleteOrder(order.getId()));
        assertNull(db.queryOrders("u1"));
    }
}
