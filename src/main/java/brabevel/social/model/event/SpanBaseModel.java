package brabevel.social.model.event;

/**
 * A #category or @contact span in an event description: the entity it stands for, its id and
 * the text shown.
 */
public class SpanBaseModel<T> {

    public enum SpanType {
        CATEGORY,
        CONTACT
    }

    /**
     * A primitive, so that AutoCompleteAdapter's {@code getId() == id} compares values.
     */
    private long id;
    private String name;
    private T model;
    private SpanType spanType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public SpanType getSpanType() {
        return spanType;
    }

    public void setSpanType(SpanType spanType) {
        this.spanType = spanType;
    }
}
