/**
 * Holds name, path, label and description text for an item bound to a fixed Catalog.
 */
public class ConfigItem {
   String name;
   String path;
   String label;
   String description;
   final Catalog catalog;

   protected ConfigItem(Catalog c) {
      this.catalog = c;
   }
}
