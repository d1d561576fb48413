package app.dao;

import com.prilera.model.XWidget;

// Представляет собой лямбду-коллбек
public final class WidgetUpdateAction implements V8.l_2 {
    public final XWidget widget;

    public final WidgetDaos holder;

    public final int kind;

    public WidgetUpdateAction(WidgetDaos holder, XWidget widget, int kind){
        this.kind = kind;
        this.holder = holder;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 goes through widgetStore.deleteOrUpdateEntity. Any other kind inserts through
        // widgetAdapter. The argument must be an a1.a_2.
        switch (kind){
            case 0:{
                a1.a_2 db = (a1.a_2) o;
                holder.widgetStore.deleteOrUpdateEntity(db,widget);
                break;
            }
            default:{
                a1.a_2 db = (a1.a_2) o;
                holder.widgetAdapter.insertOne(db,widget);
                break;
            }
        }
        return H8.y_2.a;
    }

}
