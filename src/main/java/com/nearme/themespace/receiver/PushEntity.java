package com.nearme.themespace.receiver;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.nearme.mcs.entity.MessageEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity implements Parcelable {
   /**
    * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
    * reordering a field on one side without the other shifts every later read and corrupts the
    * entity.
    */
   public static final Parcelable.Creator<PushEntity> CREATOR = new Parcelable.Creator<PushEntity>() {
      @Override
      public final PushEntity[] newArray(int size) {
         return new PushEntity[size];
      }

      @Override
      public final PushEntity createFromParcel(Parcel parcel) {
         PushEntity entity = new PushEntity();
         entity.globalId = parcel.readString();
         entity.rule = parcel.readString();
         entity.title = parcel.readString();
         entity.content = parcel.readString();
         entity.action = parcel.readString();
         entity.pushType = parcel.readString();
         entity.channelType = parcel.readInt();
         entity.packageName = parcel.readString();
         entity.sourceName = parcel.readString();
         entity.imgUrl = parcel.readString();
         entity.iconUrl = parcel.readString();
         entity.entityId = parcel.readLong();
         entity.showType = parcel.readString();
         entity.endTime = parcel.readLong();
         entity.regions = parcel.readArrayList(String.class.getClassLoader());
         entity.mobiles = parcel.readArrayList(String.class.getClassLoader());
         entity.clientVersions = parcel.readArrayList(String.class.getClassLoader());
         entity.minClientVersion = parcel.readString();
         entity.buttons = parcel.readArrayList(NotificationButtonEntity.class.getClassLoader());
         entity.newClientVersion = parcel.readString();
         // The boolean travels as an int, and any nonzero value counts as true, matching the 1 or
         // 0 written.
         entity.isActionValid = parcel.readInt() != 0;
         return entity;
      }
   };

   private String action;
   private List<NotificationButtonEntity> buttons;
   private int channelType;
   private List<String> clientVersions;
   private String content;
   private long endTime;
   private long entityId;
   private String globalId;
   private String iconUrl;
   private String imgUrl;
   private boolean isActionValid;
   private List<String> mobiles;
   private String minClientVersion;
   private String newClientVersion;
   private String packageName;
   private String pushType;
   private List<String> regions;
   private String rule;
   private String showType;
   private String sourceName;
   private String title;

   /**
    * Returns null when the JSON cannot be parsed. globalId and pushType from the arguments replace
    * the values read from the JSON. Channel type 4103 and the package and source names are set
    * only when the MCS message's package name is given.
    */
   public static PushEntity parseMcsPush(String mcsPackageName, String mcsSourceName, String json, String globalId, String pushType) {
      // parseJson returns null on any parse failure, in which case neither block below runs and
      // null is returned.
      PushEntity entity = parseJson(json);

      try {
         if(entity != null) {
            entity.globalId = globalId;
            entity.pushType = pushType;
         }

         // Without a package name, packageName and sourceName stay null and channelType keeps its
         // default 0, because parseJson never sets them.
         if(entity != null && mcsPackageName != null) {
            entity.packageName = mcsPackageName;
            entity.sourceName = mcsSourceName;
            entity.channelType = 4103;
            return entity;
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         return entity;
      }

      return entity;
   }

   /**
    * Parses the payload and then overrides its pushType with the argument; returns null for JSON
    * that cannot be parsed.
    */
   public static PushEntity fromJsonWithType(String json, String pushType) {
      PushEntity entity = parseJson(json);
      if(entity != null) {
         entity.pushType = pushType;
      }

      return entity;
   }

   /**
    * Missing keys give "" for strings (optString), 0 for longs and empty lists for arrays, while
    * rule, channelType, packageName and sourceName are left unset. Any exception, whether from a
    * malformed object or from NotificationButtonEntity.parseList, makes the result null rather
    * than a partly filled entity.
    */
   private static PushEntity parseJson(String json) {
      try {
         PushEntity entity = new PushEntity();
         JSONObject object = new JSONObject(json);
         entity.globalId = object.optString("globalId");
         // The id is read with optLong into the long field.
         entity.entityId = object.optLong("id");
         entity.title = object.optString("title");
         entity.content = object.optString("content");
         entity.imgUrl = object.optString("imgUrl");
         entity.iconUrl = object.optString("iconUrl");
         entity.endTime = object.optLong("endTime");
         entity.action = object.optString("action");
         entity.pushType = object.optString("pushType");
         entity.isActionValid = PushRouter.isThemeUri(entity.action);
         entity.showType = object.optString("showType");
         entity.mobiles = parseStringArray(object.optJSONArray("mobile"));
         entity.regions = parseStringArray(object.optJSONArray("region"));
         entity.clientVersions = parseStringArray(object.optJSONArray("clientVersion"));
         entity.minClientVersion = object.optString("minClientVersion");
         entity.buttons = NotificationButtonEntity.parseList(object.optJSONArray("button"));
         entity.newClientVersion = object.optString("newClientVersion");
         return entity;
      } catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }

   public static PushEntity fromMessageEntity(MessageEntity message) {
      PushEntity entity = new PushEntity();
      entity.globalId = message.getGlobalId();
      entity.rule = message.getRule();
      entity.title = message.getTitle();
      String text = null;
      // Null, empty or whitespace-only content leaves text null, so the entity has isActionValid
      // false and null content and action.
      if(!TextUtils.isEmpty(message.getContent())) {
         String trimmed = message.getContent().trim();
         if(trimmed.length() > 0) {
            text = trimmed;
         }
      }

      if(text == null) {
         entity.isActionValid = false;
      } else {
         entity.isActionValid = true;
         String json;
         String legacy;
         int end;
         // Content is a JSON object optionally followed by plain text.
         if((end = text.lastIndexOf("}")) > 0) {
            if(text.length() > end + 1) {
               json = text.substring(0, end + 1);
               entity.content = text.substring(end + 1);
            } else {
               // When nothing follows the brace, content starts as "" and the whole text is parsed
               // as JSON.
               entity.content = "";
               json = text;
            }

            try {
               JSONObject object = new JSONObject(json);
               entity.action = object.optString("action");
               // Only a non-empty action that is not a theme uri clears validity; an empty action
               // leaves isActionValid true.
               if(!TextUtils.isEmpty(entity.action) && !PushRouter.isThemeUri(entity.action)) {
                  entity.isActionValid = false;
               }

               // A non-empty "content" in the JSON replaces the plain text found after the brace.
               String value = object.optString("content");
               if(!TextUtils.isEmpty(value)) {
                  entity.content = value;
               }

               value = object.optString("imgUrl");
               if(!TextUtils.isEmpty(value)) {
                  entity.imgUrl = value;
               }

               value = object.optString("iconUrl");
               if(!TextUtils.isEmpty(value)) {
                  entity.iconUrl = value;
               }

               // The "old" text is converted only when no action was given, and the result may be
               // null when buildJumpUri does not recognize the rule.
               legacy = object.optString("old");
               if(!TextUtils.isEmpty(legacy) && TextUtils.isEmpty(entity.action)) {
                  entity.action = buildJumpUri(entity.rule, legacy);
               }

               entity.showType = object.optString("showType");
               entity.mobiles = parseStringArray(object.optJSONArray("mobile"));
               entity.regions = parseStringArray(object.optJSONArray("region"));
               entity.clientVersions = parseStringArray(object.optJSONArray("clientVersion"));
               entity.endTime = object.optLong("endTime");
               entity.minClientVersion = object.optString("minClientVersion");
               entity.buttons = NotificationButtonEntity.parseList(object.optJSONArray("button"));
               entity.newClientVersion = object.optString("newClientVersion");
            } catch (JSONException ex) {
               ex.printStackTrace();
               if(entity.action == null) {
                  entity.action = buildJumpUri(entity.rule, json);
               }
            }
         } else {
            // Text with no usable brace becomes the content as a whole and opens the home page;
            // isActionValid stays true here.
            entity.content = text;
            entity.action = "oap://theme/home";
         }
      }

      return entity;
   }

   // Builds a theme uri from the old "key: value;" push format.
   public static String buildJumpUri(String rule, String text) {
      int pos = 0;
      String name = null;
      String type = null;
      String url = null;
      String tid = null;
      String id = null;

      while(pos < text.length()) {
         int next = pos;
         if(matchesKeyAt(text, pos, "id")) {
            Pair<Integer, String> idPair = extractValue(pos + 2, text);
            next = idPair.first;
            id = idPair.second;
         } else if(matchesKeyAt(text, pos, "type")) {
            Pair<Integer, String> typePair = extractValue(pos + 4, text);
            next = typePair.first;
            type = typePair.second;
         } else if(matchesKeyAt(text, pos, "name")) {
            Pair<Integer, String> namePair = extractValue(pos + 4, text);
            next = namePair.first;
            name = namePair.second;
         } else if(matchesKeyAt(text, pos, "url")) {
            Pair<Integer, String> urlPair = extractValue(pos + 3, text);
            next = urlPair.first;
            url = urlPair.second;
         } else if(matchesKeyAt(text, pos, "tid")) {
            Pair<Integer, String> tidPair = extractValue(pos + 3, text);
            next = tidPair.first;
            tid = tidPair.second;
         }

         // next points at the value's ';' (or the text length when none), so adding one resumes
         // just after it.
         pos = next + 1;
      }

      // An unknown type number, or a type or id that is not numeric, ends in the return null at
      // the end.
      if("open_detail".equalsIgnoreCase(rule) && type != null && id != null) {
         try {
            int resType = Integer.parseInt(type);
            long resId = Long.parseLong(id);
            switch(resType) {
            case 0:
            case 10:
               return "oap://theme/detail/theme?id=" + resId;
            case 1:
            case 12:
               return "oap://theme/detail/wallpaper?id=" + resId;
            case 2:
            case 7:
               return "oap://theme/detail/theme?id=" + resId;
            case 4:
               return "oap://theme/detail/font?id=" + resId;
            case 6:
               return "oap://theme/detail/wallpaper?id=" + resId;
            }
         } catch (Exception ex) {
            ;
         }
      } else if(!"open_prefecture".equalsIgnoreCase(rule) && !"open_ad_topic".equalsIgnoreCase(rule) || tid == null) {
         if("open_web".equalsIgnoreCase(rule) && url != null) {
            try {
               // URLEncoder uses form encoding, so spaces become '+' and reserved characters are
               // percent-escaped in the u parameter.
               String encoded = URLEncoder.encode(url, "UTF-8");
               return "oap://theme/web?u=" + encoded;
            } catch (Throwable ex) {
               return null;
            }
         }

         if("open_app".equalsIgnoreCase(rule)) {
            return "oap://theme/home";
         }

         // A non-numeric type is swallowed and, because no later rule check can match
         // open_homepage, the method ends returning null.
         if("open_homepage".equalsIgnoreCase(rule) && type != null) {
            try {
               switch(Integer.parseInt(type)) {
               case 0:
               case 2:
                  return "oap://theme/home?tab=1";
               case 1:
                  return "oap://theme/wallpaper";
               case 3:
                  return "oap://theme/home?tab=2";
               case 4:
                  return "oap://theme/home?tab=3";
               case 5:
                  return "oap://theme/home";
               default:
                  return "oap://theme/home";
               }
            } catch (Exception ex) {
               ;
            }
         }

         if("open_rank".equalsIgnoreCase(rule)) {
            try {
               int resType = Integer.parseInt(type);
               String tab = id;
               if("1".equals(id)) {
                  tab = "0";
               } else if("2".equals(id)) {
                  tab = "1";
               }

               String rankUri;
               switch(resType) {
               case 1:
                  rankUri = "oap://theme/rank?rtp=wallpaper";
                  break;
               case 2:
                  rankUri = "oap://theme/rank?rtp=lock";
                  break;
               case 3:
               case 5:
               // Types 3 and 5 and every unlisted number share the theme ranking.
               default:
                  rankUri = "oap://theme/rank?rtp=theme";
                  break;
               case 4:
                  rankUri = "oap://theme/rank?rtp=font";
                  break;
               case 6:
                  rankUri = "oap://theme/rank?rtp=livepaper";
                  break;
               case 7:
                  rankUri = "oap://theme/rank?rtp=ring";
               }

               return rankUri + "&tab=" + tab;
            } catch (Exception ex) {
               ;
            }
         } else if("open_category".equalsIgnoreCase(rule) && type != null && tid != null) {
            // Types without a category page break out of this labeled block and reach the final
            // return null, while a non-numeric type returns null at once.
            categoryUri: {
               String uri;
               try {
                  int resType = Integer.parseInt(type);
                  switch(resType) {
                  case 0:
                     uri = "oap://theme/cats/theme?id=" + tid;
                     break;
                  case 1:
                     uri = "oap://theme/cats/wallpaper?id=" + tid;
                     break;
                  case 2:
                  case 3:
                  case 5:
                  case 6:
                  default:
                     break categoryUri;
                  case 4:
                     uri = "oap://theme/cats/font?id=" + tid;
                     break;
                  case 7:
                     uri = "oap://theme/cats/ring?id=" + tid;
                  }
               } catch (Exception ex) {
                  return null;
               }

               if(name != null) {
                  uri = uri + "&t=" + Uri.encode(name);
               }

               return uri;
            }
         } else if("open_search".equalsIgnoreCase(rule) && id != null) {
            // Any numeric id yields the search uri; a non-numeric id returns null.
            try {
               if(Integer.parseInt(id) == 1) {
                  return "oap://theme/search";
               }
            } catch (Exception ex) {
               return null;
            }

            return "oap://theme/search";
         }
      } else {
         try {
            return "oap://theme/topic?rtp=ad_topic&id=" + tid;
         } catch (Throwable ex) {
            return null;
         }
      }

      return null;
   }

   // True if key starts at the given position and is followed only by spaces and a colon.
   private static boolean matchesKeyAt(String text, int start, String key) {
      boolean matched = false;
      int i = 0;
      if(text.length() - start <= key.length()) {
         return false;
      } else {
         for(; i < key.length(); ++i) {
            if(key.charAt(i) != text.charAt(i + start)) {
               return false;
            }
         }

         for(int j = start + key.length(); j < text.length(); ++j) {
            char c;
            if((c = text.charAt(j)) == 58) {
               matched = true;
               break;
            }

            if(c != 32) {
               break;
            }
         }

         return matched;
      }
   }

   // Returns the position of the terminating ';' and the trimmed value between ':' and ';'.
   private static Pair<Integer, String> extractValue(int start, String text) {
      // Starting just after the key, the first ':' (58) marks where the value begins and the next
      // ';' (59) ends it; "name: a b ;" gives "a b" and "id:;" gives "".
      int valueStart = -1;

      for(int pos = start; pos < text.length(); ++pos) {
         if(valueStart == -1) {
            if(text.charAt(pos) == 58) {
               valueStart = pos + 1;
            }
         } else if(text.charAt(pos) == 59) {
            if(valueStart == pos) {
               return new Pair<>(pos, "");
            }

            return new Pair<>(pos, text.substring(valueStart, pos).trim());
         }
      }

      // With no terminating ';' the value is null and the returned position is the text length,
      // which ends the caller's scan.
      return new Pair<>(text.length(), null);
   }

   public final int getChannelType() {
      return this.channelType;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final String getSourceName() {
      return this.sourceName;
   }

   public final List<String> getRegions() {
      return this.regions;
   }

   public final List<String> getMobiles() {
      return this.mobiles;
   }

   public final List<String> getClientVersions() {
      return this.clientVersions;
   }

   public final String getAction() {
      return this.action;
   }

   public final List<NotificationButtonEntity> getButtons() {
      return this.buttons;
   }

   public final String getNewClientVersion() {
      return this.newClientVersion;
   }

   public final String getContent() {
      return this.content;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final long getEntityId() {
      return this.entityId;
   }

   public final String getGlobalId() {
      return this.globalId;
   }

   public final String getIconUrl() {
      return this.iconUrl;
   }

   public final String getImgUrl() {
      return this.imgUrl;
   }

   public final String getMinClientVersion() {
      return this.minClientVersion;
   }

   public final String getPushType() {
      return this.pushType;
   }

   public final String getRule() {
      return this.rule;
   }

   public final String getShowType() {
      return this.showType;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isActionValid() {
      return this.isActionValid;
   }

   /**
    * True only when pushType is exactly the string "1"; null or "01" give false.
    */
   public final boolean isPushTypeOne() {
      return "1".equals(this.pushType);
   }

   /**
    * isActionValid is not recomputed when the action is replaced.
    */
   public final void setAction(String action) {
      this.action = action;
   }

   public final void setGlobalId(String globalId) {
      this.globalId = globalId;
   }

   /**
    * A null array yields an empty list, never null; each element is converted with optString, so
    * non-string values become their string form.
    */
   private static List<String> parseStringArray(JSONArray array) {
      List<String> list = new ArrayList<>();
      if(array != null) {
         for(int i = 0; i < array.length(); ++i) {
            list.add(array.optString(i));
         }
      }

      return list;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public String toString() {
      // Only four fields are included, so two entities with different ids or titles can print the
      // same.
      return "pushType=" + this.pushType + ",action=" + this.action + ",showType=" + this.showType + ",endTime=" + this.endTime;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.globalId);
      parcel.writeString(this.rule);
      parcel.writeString(this.title);
      parcel.writeString(this.content);
      parcel.writeString(this.action);
      parcel.writeString(this.pushType);
      parcel.writeInt(this.channelType);
      parcel.writeString(this.packageName);
      parcel.writeString(this.sourceName);
      parcel.writeString(this.imgUrl);
      parcel.writeString(this.iconUrl);
      parcel.writeLong(this.entityId);
      parcel.writeString(this.showType);
      parcel.writeLong(this.endTime);
      parcel.writeList(this.regions);
      parcel.writeList(this.mobiles);
      parcel.writeList(this.clientVersions);
      parcel.writeString(this.minClientVersion);
      parcel.writeList(this.buttons);
      parcel.writeString(this.newClientVersion);
      parcel.writeInt(this.isActionValid ? 1 : 0);
   }
}
