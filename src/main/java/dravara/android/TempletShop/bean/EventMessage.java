package dravara.android.TempletShop.bean;

/**
 * EventBus 事件
 */
public class EventMessage {
}
