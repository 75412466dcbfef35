package unnamed;

import java.util.Map;

/**
 * Holds one model instance per class, for ModelProvider.
 */
public interface ModelStoreOwner {
    Map<Class<?>, Object> getModelStore();
}
