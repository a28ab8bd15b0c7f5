package unnamed;

// Finds a package by name among those a class loader has defined.
public class PackageFinder {
    public Package findPackage(ClassLoader classLoader, String name) {
        for (Package pkg : classLoader.getDefinedPackages()) {
            if (pkg.getName().equals(name)) {
                return pkg;
            }
        }
        return null;
    }
}
