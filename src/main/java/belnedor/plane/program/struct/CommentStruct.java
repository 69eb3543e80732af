/*
 * Adds comment and marker information to a block's JSON description, then reorders its keys.
 * Repeated blocks are handled first and skip everything else. Otherwise the method writes the sign
 * the block belongs to, the branch condition comments and the block comment, and sortKey puts the
 * keys into the order that JsonKeyManager lists.
 */
package belnedor.plane.program.struct;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.manager.JsonKeyManager;
import belnedor.plane.program.util.ListUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 注释结构体
 */
public class CommentStruct extends CodeBlockStruct {
    public CommentStruct(String name) {
        super(name);
    }

    @Override
    public JSONObject struct(ComposeContext composeContext, ComposeContent composeContent, JSONObject json) throws Exception {
        if(composeContent!=null){

            //如果重复标签进行处理
            if(composeContent.isRepeat()){
                //如果是第一次重复标签，那么需要进一步处理
                if(composeContent.isRepeatFirst()){
                    // Only the first repeat gets the sign and repeat details. It returns at once,
                    // so no comment key is set and its keys stay unsorted, while later repeats
                    // return null.
                    json.put(JsonKeyManager.getJsonKey().flowSignCommentKey,composeContent.getSignComment());
                    json.put(JsonKeyManager.getJsonKey().repeatFlowSignNameKey,composeContent.getSignName());
                    json.put(JsonKeyManager.getJsonKey().repeatTimeKey,composeContent.getRepeatTime());
                    json.put(JsonKeyManager.getJsonKey().repeatCommentKey,composeContent.getRepeatComment());
                    return json;
                }else{//否则不处理
                    return null;
                }
            }else if(ListUtils.isNotEmpty(composeContent.getBelongToSignName())){
                json.put(JsonKeyManager.getJsonKey().flowBelongSignNameKey,composeContent.getBelongToSignName());
            }
        }
        // Skipped when json is null, which sortKey then hands back as null.
        if(json!=null){
            if(ComposeType.BRANCH.equals(composeContext.getComposeType())){
                int i=0;
                // Each branch entry, keyed branchKey plus 1, 2 and so on in condition order, is
                // replaced by an object holding the condition comment and then the old entry as
                // flow; the LinkedHashMap keeps that order.
                for(String conditionComment:composeContext.getConditionComment()){
                    ++i;
                    JSONObject jsonObject=new JSONObject(new LinkedHashMap<String, Object>());
                    jsonObject.put(JsonKeyManager.getJsonKey().commentKey,conditionComment);
                    jsonObject.put(JsonKeyManager.getJsonKey().flowKey,json.get(JsonKeyManager.getJsonKey().branchKey+i));
                    json.put(JsonKeyManager.getJsonKey().branchKey+i, jsonObject);
                }
                json.put(JsonKeyManager.getJsonKey().commentKey, composeContext.getComment());
            }else{
                json.put(JsonKeyManager.getJsonKey().commentKey, composeContext.getComment());
            }
        }


        return sortKey(json);
    }


    /**
     * KEY值自定义排序
     * @param json
     * @return
     */
    private JSONObject sortKey(JSONObject json){
        // Keys named in getKeySort come first in that order, and any of them with a null value are
        // dropped; remaining keys follow in HashMap order, which is unspecified.
        if(json!=null) {
            Map map = new HashMap();
            for (String key : json.keySet()) {
                map.put(key, json.get(key));
            }
            json.clear();
            List<String> keySort = JsonKeyManager.getJsonKey().getKeySort();
            for (String key : keySort) {
                if (map.get(key) != null) {
                    json.put(key, map.get(key));
                }
                map.remove(key);
            }
            json.putAll(map);
        }
        return json;
    }

}
