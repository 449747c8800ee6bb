/*
 * Fabric applies each mixin config's common and client lists through bytecode weaving; this reads
 * only the client lists and runs only constructor-tail @Inject handlers.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the Fabric loader. It reads every fabric.mod.json on the class path, takes the
 * client mixins' constructor-tail injectors from the mixin configs they name, and on each game
 * start runs every client entrypoint. The game directory is the working directory.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final ClassLoader classLoader = FabricLoader.class.getClassLoader();
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private final Map<String, List<Method>> tailInjectors = new HashMap<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    JsonObject mod = read(in);
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
            for (JsonObject mod : mods.values()) {
                for (String config : strings(mod, "mixins")) {
                    try (InputStream in = classLoader.getResourceAsStream(config)) {
                        JsonObject mixins = read(in);
                        String pkg = mixins.get("package").getAsString();
                        for (String name : strings(mixins, "client")) {
                            addMixin(pkg + "." + name);
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /** Runs each mod's client entrypoints as the game starts. */
    public void startClient() {
        for (JsonObject mod : mods.values()) {
            for (String name : strings(mod.getAsJsonObject("entrypoints"), "client")) {
                try {
                    ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance())
                            .onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not run entrypoint " + name, e);
                }
            }
        }
    }

    /**
     * Called by a stand-in constructor as it ends: runs each @Inject(method = "<init>",
     * at = @At("TAIL")) handler aimed at that class, with the constructor's arguments and a
     * CallbackInfo.
     */
    public void applyTailInjectors(Class<?> target, Object... args) {
        for (Method handler : tailInjectors.getOrDefault(target.getName(), List.of())) {
            // Arguments are padded with null or cut to the handler's parameter count, and the
            // CallbackInfo fills the last slot; Mixin instead checks the handler's signature when
            // it weaves.
            Object[] handlerArgs = Arrays.copyOf(args, handler.getParameterCount());
            handlerArgs[handlerArgs.length - 1] = new CallbackInfo("<init>", false);
            try {
                // Each call gets a new mixin object, whereas woven Mixin code runs the handler on
                // the target instance itself.
                handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Injector " + handler + " failed", e);
            }
        }
    }

    private void addMixin(String name) throws IOException, ClassNotFoundException {
        // @Mixin is kept only in the class file, so its targets are read with ASM.
        ClassNode node = new ClassNode();
        try (InputStream in = classLoader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                for (Object target : (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    targets.add(((Type) target).getClassName());
                }
            }
        }
        for (Method method : Class.forName(name).getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject != null && Arrays.asList(inject.method()).contains("<init>")
                    && inject.at()[0].value().equals("TAIL")) {
                method.setAccessible(true);
                targets.forEach(t -> tailInjectors.computeIfAbsent(t, k -> new ArrayList<>()).add(method));
            }
        }
    }

    private static JsonObject read(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> values = new ArrayList<>();
        if (object != null && object.has(key)) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }
}
