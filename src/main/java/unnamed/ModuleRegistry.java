/*
 * Supplies a fixed plugin list, a PoemPlugin then a SharePlugin added in the constructor, and
 * reports its name from AppConfig.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块注册类
 */

public class ModuleRegistry implements PluginSource {
    private List<Plugin> providers = new ArrayList<>(5);

    /**
     * 将所有插件模块在构造函数进行注册
     */
    public ModuleRegistry() {
        providers.add(new PoemPlugin());
        providers.add(new SharePlugin());
    }

    /**
     * 获取当前所有模块
     * @return 模块集合
     */
    @Override
    public List<Plugin> getProviders() {
        // The internal list itself is returned, so callers that modify it change the registry.
        return providers;
    }

    @Override
    public String getName() {
        return AppConfig.getName();
    }
}
