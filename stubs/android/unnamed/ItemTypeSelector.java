// Stand-in for the outside multi-type adapter library (not served): maps a data item to its row type, written from its callers.
package unnamed;

public abstract class ItemTypeSelector<T> {

    protected abstract int getItemType(T t);
}
