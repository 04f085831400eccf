package com.nearme.themespace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.nearme.themespace.cards.action.ProductJumpRefreshAction;
import com.nearme.themespace.cards.action.WallpaperJumpAction;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.storeserver.Catalogue;
import com.nearme.themespace.storeserver.ProductServer;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens a catalogue item's detail screen from the started app the way a list card does: its
 * click handler (ProductJumpRefreshAction, or WallpaperJumpAction with the card's wallpapers) on
 * the screen in front, then the activity it starts.
 */
final class StoreItems {

    static final Duration TIMEOUT = Duration.ofSeconds(15);

    private StoreItems() {
    }

    static Catalogue.Item item(StartHarness start, String name) {
        for (Catalogue.Item item : start.catalogue.items) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new IllegalArgumentException("no catalogue item " + name);
    }

    /** The item as a list card carries it (the store server's list card fields). */
    static PublishProductItemDto listItem(StartHarness start, Catalogue.Item item) {
        PublishProductItemDto dto = new PublishProductItemDto();
        dto.setId(item.id);
        dto.setMasterId(item.id);
        dto.setName(item.name);
        dto.setAuthor(item.author);
        dto.setPrice(item.price);
        dto.setAppType(item.kind.appType);
        dto.setPackageName(ProductServer.packageName(item));
        dto.setFsUrl(start.server.baseUrl());
        dto.setFilePath(item.file);
        dto.setPicUrl(new ArrayList<>(Collections.singletonList(item.picture)));
        dto.setExt(ProductServer.ext(item));
        return dto;
    }

    /** Taps the item on a list card of the screen in front and opens its detail screen. */
    static Activity openDetail(StartHarness start, String name) throws Exception {
        Catalogue.Item item = item(start, name);
        if (item.kind == Catalogue.Kind.WALLPAPER) {
            ItemListCardDto card = new ItemListCardDto();
            List<PublishProductItemDto> items = new ArrayList<>();
            PublishProductItemDto tapped = null;
            for (Catalogue.Item wallpaper : start.catalogue.itemsOf(Collections.singletonList(Catalogue.Kind.WALLPAPER))) {
                items.add(listItem(start, wallpaper));
                if (wallpaper == item) {
                    tapped = items.get(items.size() - 1);
                }
            }
            card.setItems(items);
            WallpaperJumpAction action = new WallpaperJumpAction(start.activity);
            // a card manager hands its page's stat params to its actions
            action.setStatContext(new StatParams());
            action.handleWallpaperJump(card, tapped, 1, 1, 0, 0, "");
            // the card's manager keeps its action, whose wallpapers the pager takes from a weak cache as it opens
            Activity detail = follow(start);
            Reference.reachabilityFence(action);
            return detail;
        } else {
            ProductJumpRefreshAction action = new ProductJumpRefreshAction(start.activity, null);
            action.setStatContext(new StatParams());
            action.handleProductClickOnline(listItem(start, item), 1, 1, 0, 0, "", true);
        }
        return follow(start);
    }

    /** Opens the activity the screen in front started, as the screen to go on with. */
    static Activity follow(StartHarness start) throws Exception {
        // the maker's phone has its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent next = shadowOf(start.activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(start.activity.getApplication()).getNextStartedActivity();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next);
        start.stack.add(controller.get());
        Activity activity = controller.setup().get();
        start.launched.add(next.getComponent().getClassName());
        start.activity = activity;
        start.idleUntilLoaded(TIMEOUT);
        return activity;
    }

    /** Lets the screen load until it shows the words (a slow machine answers later), up to 20 s. */
    static void waitFor(StartHarness start, String words) throws Exception {
        for (int i = 0; i < 10 && start.find(words) == null; i++) {
            start.idleUntilLoaded(Duration.ofSeconds(2));
        }
    }

    /**
     * Lets a detail's download and install run until its bottom bar shows the words, up to a minute: the
     * items recommended below the bar may read the same (a free item's button reads 应用).
     */
    static void waitForBar(StartHarness start, String words) throws Exception {
        for (int i = 0; i < 30 && StartHarness.find(start.activity.findViewById(R.id.detail_bottom_view), words) == null; i++) {
            start.idleUntilLoaded(Duration.ofSeconds(2));
        }
    }
}
