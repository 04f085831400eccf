/*
 * Carries the click context of one upgrade dialog back into BasePaidCard and acts on the index of
 * the tapped item. That context is the product dto, the stat position values, the page info and
 * the local record.
 */
package com.nearme.themespace.cards.action;

import android.content.DialogInterface;

import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

final class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
    final BasePaidCard basePaidCard;
    final PublishProductItemDto dto;
    final int pageId;
    final int moduleId;
    final int positionX;
    final int positionY;
    final String pageInfo;
    final LocalProductInfo info;

    UpgradeDialogClickListener(BasePaidCard basePaidCard, PublishProductItemDto dto, int pageId, int moduleId,
            int positionX, int positionY, String pageInfo, LocalProductInfo info) {
        this.basePaidCard = basePaidCard;
        this.dto = dto;
        this.pageId = pageId;
        this.moduleId = moduleId;
        this.positionX = positionX;
        this.positionY = positionY;
        this.pageInfo = pageInfo;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 sends the click back through the online path, with its last argument set to true.
        if (which == 0) {
            basePaidCard.handleProductClickOnline(dto, pageId, moduleId, positionX, positionY, pageInfo, true);
            return;
        }
        if (which == 1) {
            // For item 1, a global product only closes the dialog. Otherwise it rebuilds the stat
            // params from the dto, using pay flag 0 and null request fields when dto is null, and
            // runs the local purchase flow.
            if (info.global) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            int payFlag = 0;
            String recommendedAlgorithm = null;
            String statReqId = null;
            if (dto != null) {
                payFlag = dto.getPayFlag();
                recommendedAlgorithm = dto.getRecommendedAlgorithm();
                statReqId = dto.getStatReqId();
            }
            StatParams statParams = basePaidCard.createStatContextWithRequest(pageId, moduleId, positionX, positionY,
                    recommendedAlgorithm, statReqId);
            // 广告点击，信息处理
            statParams.pageInfo.sourceKey = pageInfo;
            basePaidCard.requestLocalPurchase(info, payFlag, statParams);
            return;
        }
        // Item 2 dismisses the dialog; any other index does nothing.
        if (which == 2) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
