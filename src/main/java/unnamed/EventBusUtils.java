/*
 * Static wrappers around the default EventBus for registering subscribers and posting EventBusBean
 * events, plus a runtime-retained annotation that can be placed on types.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.tallalia.xiaoshishengqian.entities.EventBusBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件工具类
 */

public class EventBusUtils {

    /**
     * 注册订阅者
     */
    public static void register(Object object) {
        // Every method goes through EventBus.getDefault(). Unregister with the same object
        // that was registered.
        EventBus.getDefault().register(object);
    }

    /**注销订阅**/
    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    /**
     * 发送事件
     */
    public static void post(EventBusBean eventBusBean) {
        // Only subscribers registered at the moment of posting receive this event.
        EventBus.getDefault().post(eventBusBean);
    }

    /**
     * 发送sticky事件
     */
    public static void postSticky(EventBusBean eventBusBean) {
        // The bus also keeps the latest sticky event of this class, so a subscriber that registers
        // later still receives it.
        EventBus.getDefault().postSticky(eventBusBean);
    }

    //用于修饰需要注册EventBus事件的类
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface EventBusRegister {
    }

}
