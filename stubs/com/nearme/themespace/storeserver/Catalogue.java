// Stand-in for the theme store server's catalogue: the tabs and the products that StoreServer serves, read from a data file.
package com.nearme.themespace.storeserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's content as data. Each line of the file is tab-separated, '#' starts a comment:
 * <pre>
 * module  KEY  NAME  [PAGE_KEY  PATH  KIND,KIND...  [PAGE_TYPE]]
 * item    KIND  ID  NAME  AUTHOR  PRICE  CATEGORY[/SUB]  FILE  PICTURE  [DOWNLOADS  [VERSION  [diy|-  [DATE]]]]  (diy: a DIY font)
 * topic   ID  NAME  DESCRIPTION  ITEM_ID,ITEM_ID...
 * entry   PAGE_KEY  TITLE  LINK  ITEM_ID
 * voucher kecoin|discount  VALUE  FROM_DAY  TO_DAY  [MOST]
 * </pre>
 * KIND is theme, wallpaper, font, ring, lock or livewallpaper. Each module line is one page (view layer) of the tab
 * KEY: the lines of one KEY make one tab, its pages in the order of the file. A tab without a page
 * (the "me" tab) has no layers; the pages of a KEY that is no tab of the app are asked by their key alone.
 * A category without a sub-category has one of its own name. An entry is a banner at the head of a
 * page, with an item's picture, that opens its link. DATE is the item's release date, yyyy-MM-dd (UTC).
 * A voucher is one of the new user's gift: VALUE ke-coins, or a discount's rate (0.8: 8折) deducting at most
 * MOST ke-coins, valid from FROM_DAY to TO_DAY days from the gift (negative: before it).
 */
public final class Catalogue {

    /**
     * The kinds of product, with the numbers the app reads them by: the item's app type, the
     * type of the category and quick-search requests, and the code of the list card (the app
     * drops a card whose code it does not know: a plain ringtone list is 1003, one of the codes
     * it takes with no other meaning; 3008, the ranked one, adds play counts).
     */
    public enum Kind {
        THEME(0, 2, 1001), WALLPAPER(1, 4, 1008), FONT(4, 3, 1002), RING(-1, 5, 1003),
        // lock screens and live wallpapers: their detail pages and files only (no category or search type)
        LOCK(2, -2, 1001), LIVEWALLPAPER(6, -6, 1001);

        public final int appType;
        public final int typeCode;
        public final int cardCode;

        Kind(int appType, int typeCode, int cardCode) {
            this.appType = appType;
            this.typeCode = typeCode;
            this.cardCode = cardCode;
        }

        static Kind of(String name) {
            return valueOf(name.trim().toUpperCase());
        }

        public static Kind ofTypeCode(int typeCode) {
            for (Kind kind : values()) {
                if (kind.typeCode == typeCode) {
                    return kind;
                }
            }
            return null;
        }
    }

    public static final class Module {
        public final int key;
        public final String name;
        public final int pageKey;
        public final String path;
        public final List<Kind> kinds = new ArrayList<>();
        public final int pageType;

        Module(int key, String name, int pageKey, String path) {
            this(key, name, pageKey, path, 0);
        }

        Module(int key, String name, int pageKey, String path, int pageType) {
            this.key = key;
            this.name = name;
            this.pageKey = pageKey;
            this.path = path;
            this.pageType = pageType;
        }
    }

    public static final class Item {
        public final Kind kind;
        public final long id;
        public final String name;
        public final String author;
        public final double price;
        public final String category;
        public final String file;
        public final String picture;
        public final String subCategory;
        public final long downloads;
        /** The version of its file (1 unless the line gives one). */
        public int version = 1;
        /** A DIY font (the item line's "diy" after its version). */
        public boolean diy;
        /** The release date, in milliseconds; 0 when the catalogue gives none. */
        public long date;

        Item(Kind kind, long id, String name, String author, double price, String category, String file, String picture,
                long downloads) {
            this.kind = kind;
            this.id = id;
            this.name = name;
            this.author = author;
            this.price = price;
            int slash = category.indexOf('/');
            this.category = slash < 0 ? category : category.substring(0, slash);
            this.subCategory = slash < 0 ? category : category.substring(slash + 1);
            this.file = file;
            this.picture = picture;
            this.downloads = downloads;
        }
    }

    /** A topic: a named selection of items, of the kind of its first item. */
    public static final class Topic {
        public final long id;
        public final String name;
        public final String description;
        public final List<Long> itemIds = new ArrayList<>();

        Topic(long id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }

    /** A banner at the head of the page PAGE_KEY, titled, with the picture of an item, that opens a link. */
    public static final class Entry {
        public final int pageKey;
        public final String title;
        public final String link;
        public final long itemId;

        Entry(int pageKey, String title, String link, long itemId) {
            this.pageKey = pageKey;
            this.title = title;
            this.link = link;
            this.itemId = itemId;
        }
    }

    /** A voucher of the new user's gift: ke-coins or a discount, valid between two days counted from the gift. */
    public static final class Voucher {
        public final boolean discount;
        public final double value;
        public final int fromDay;
        public final int toDay;
        public final double most;

        Voucher(boolean discount, double value, int fromDay, int toDay, double most) {
            this.discount = discount;
            this.value = value;
            this.fromDay = fromDay;
            this.toDay = toDay;
            this.most = most;
        }
    }

    public final List<Module> modules = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    /** The new user's gift vouchers; none: the store's own. */
    public final List<Voucher> gift = new ArrayList<>();

    public static Catalogue read(InputStream in) throws IOException {
        Catalogue catalogue = new Catalogue();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            try {
                if ("module".equals(f[0])) {
                    Module module = new Module(Integer.parseInt(f[1]), f[2],
                            f.length > 3 ? Integer.parseInt(f[3]) : 0, f.length > 4 ? f[4] : null,
                            f.length > 6 ? Integer.parseInt(f[6]) : 0);
                    if (f.length > 5) {
                        for (String kind : f[5].split(",")) {
                            module.kinds.add(Kind.of(kind));
                        }
                    }
                    catalogue.modules.add(module);
                } else if ("item".equals(f[0])) {
                    catalogue.items.add(new Item(Kind.of(f[1]), Long.parseLong(f[2]), f[3], f[4],
                            Double.parseDouble(f[5]), f[6], f[7], f[8], f.length > 9 ? Long.parseLong(f[9]) : 0));
                    catalogue.items.get(catalogue.items.size() - 1).version = f.length > 10 ? Integer.parseInt(f[10]) : 1;
                    catalogue.items.get(catalogue.items.size() - 1).diy = f.length > 11 && "diy".equals(f[11]);
                    if (f.length > 12) {
                        catalogue.items.get(catalogue.items.size() - 1).date = LocalDate.parse(f[12]).atStartOfDay(ZoneOffset.UTC)
                                .toInstant().toEpochMilli();
                    }
                } else if ("topic".equals(f[0])) {
                    Topic topic = new Topic(Long.parseLong(f[1]), f[2], f[3]);
                    for (String id : f[4].split(",")) {
                        topic.itemIds.add(Long.parseLong(id.trim()));
                    }
                    catalogue.topics.add(topic);
                } else if ("entry".equals(f[0])) {
                    catalogue.entries.add(new Entry(Integer.parseInt(f[1]), f[2], f[3], Long.parseLong(f[4])));
                } else if ("voucher".equals(f[0]) && ("kecoin".equals(f[1]) || "discount".equals(f[1]))) {
                    catalogue.gift.add(new Voucher("discount".equals(f[1]), Double.parseDouble(f[2]), Integer.parseInt(f[3]),
                            Integer.parseInt(f[4]), f.length > 5 ? Double.parseDouble(f[5]) : 0));
                } else {
                    throw new IOException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IOException("catalogue line " + number + ": " + line, e);
            }
        }
        return catalogue;
    }

    /** The module whose page has this path, or null. */
    public Module moduleByPath(String path) {
        for (Module module : modules) {
            if (path.equals(module.path)) {
                return module;
            }
        }
        return null;
    }

    /** The items of these kinds, in the order of the file. */
    public List<Item> itemsOf(List<Kind> kinds) {
        List<Item> result = new ArrayList<>();
        for (Item item : items) {
            if (kinds.contains(item.kind)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The items of a topic that the catalogue holds, in the topic's order. */
    public List<Item> itemsOf(Topic topic) {
        List<Item> result = new ArrayList<>();
        for (long id : topic.itemIds) {
            for (Item item : items) {
                if (item.id == id) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The categories of a kind with their items, in the order they first appear. */
    public Map<String, List<Item>> categoriesOf(Kind kind) {
        Map<String, List<Item>> result = new LinkedHashMap<>();
        for (Item item : items) {
            if (item.kind == kind) {
                List<Item> list = result.get(item.category);
                if (list == null) {
                    list = new ArrayList<>();
                    result.put(item.category, list);
                }
                list.add(item);
            }
        }
        return result;
    }
}
