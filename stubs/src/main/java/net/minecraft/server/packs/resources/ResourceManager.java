// Stand-in for Minecraft's ResourceManager: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Resources are the files on the classpath (directories and jars): {@code <root>/<namespace>/<folder>/...}. */
public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager() {
        this(Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ResourceManager.class.getClassLoader());
    }

    public ResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    /**
     * Every {@code <root>/<ns>/<folder>/**<suffix>} file, keyed {@code <ns>:<path below folder without suffix>}.
     * root is "data" or "assets". When two classpath entries hold the same id, the first one wins.
     */
    public Map<ResourceLocation, URL> listResources(String root, String folder, String suffix) {
        Map<ResourceLocation, URL> found = new TreeMap<>();
        try {
            // Minecraft lists resources from the loaded resource packs rather than the classpath,
            // and its listing maps each id to a Resource object rather than a URL.
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    scanDirectory(Paths.get(url.toURI()), folder, suffix, found);
                } else if ("jar".equals(url.getProtocol())) {
                    scanJar(((JarURLConnection) url.openConnection()).getJarFile(), root, folder, suffix, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void scanDirectory(Path rootDir, String folder, String suffix, Map<ResourceLocation, URL> found) throws IOException {
        try (Stream<Path> namespaces = Files.list(rootDir)) {
            for (Path nsDir : namespaces.filter(Files::isDirectory).toList()) {
                Path base = nsDir.resolve(folder);
                if (!Files.isDirectory(base)) continue;
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                        String rel = base.relativize(file).toString().replace('\\', '/');
                        if (rel.endsWith(suffix)) {
                            add(found, nsDir.getFileName().toString(), rel.substring(0, rel.length() - suffix.length()), file.toUri().toURL());
                        }
                    }
                }
            }
        }
    }

    private static void scanJar(JarFile jar, String root, String folder, String suffix, Map<ResourceLocation, URL> found) throws IOException {
        String jarUrl = "jar:" + Paths.get(jar.getName()).toUri() + "!/";
        for (JarEntry entry : jar.stream().sorted((a, b) -> a.getName().compareTo(b.getName())).toList()) {
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(root + "/") || !name.endsWith(suffix)) continue;
            String[] parts = name.substring(root.length() + 1).split("/", 3);
            if (parts.length == 3 && parts[1].equals(folder)) {
                add(found, parts[0], parts[2].substring(0, parts[2].length() - suffix.length()), new URL(jarUrl + name));
            }
        }
    }

    private static void add(Map<ResourceLocation, URL> found, String namespace, String path, URL url) {
        ResourceLocation id = ResourceLocation.m_135820_(namespace + ":" + path);
        if (id == null) {
            System.err.println("Skipping resource with invalid id " + namespace + ":" + path + " (" + url + ")");
        } else {
            // putIfAbsent keeps the first URL seen for an id, whereas Minecraft gives a shared id
            // to the pack with the highest priority, which is the last one applied.
            found.putIfAbsent(id, url);
        }
    }
}
