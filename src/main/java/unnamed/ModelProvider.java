/*
 * Looks up a class's model in the owner's map and, when it is missing, builds it and stores it
 * there, so later calls with the same owner return the same instance.
 */
package unnamed;

import java.util.Map;

/**
 * Gives the owner's instance of a model class, created on first use.
 */
final public class ModelProvider {

    public final ModelStoreOwner owner;

    public ModelProvider(ModelStoreOwner owner) {
        this.owner = owner;
    }

    public <T> T get(Class<T> modelClass) {
        Map<Class<?>, Object> store = owner.getModelStore();
        Object model = store.get(modelClass);
        if (model == null) {
            try {
                // Needs an accessible no-argument constructor; any reflective failure is rethrown
                // as IllegalStateException.
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
