/*
 * The topic page's script (TalbevelTopicContentActivity.createHtml loads it; it needs none of the page's other scripts).
 * loadTopicContent builds each block of the block data, records "counts~name$blockId*" (counts such as
 * "quizpoiuyt19^1,"): its name, a tap on which asks the app (MyAndroid.receiveBlockButtonsId) to show the block's bar
 * (visibleDiv(blockId + "_action"), hidden again with invisibleDiv); the bar, whose buttons hand their id to
 * MyAndroid.receiveIdButton (notes, bookmark, voice, hide, the block's activities as its counts say, "_single_" for
 * one, and the add buttons); and the block's attachments (MyAndroid.receiveIdAttachment opens one,
 * receiveAttachmentFeature downloads or deletes a file). When the app opens the page to pick a block
 * (contentSelected "1"), the bar holds a check that tells MyAndroid.receiveReferenceBlockid. The other functions are
 * those the app calls on the page: icons, colours, note counts, line height, the contents panel (#navpanel), opening
 * and scrolling to blocks (the topic-block format, "2", opens a block's attachments on demand) and the blocks'
 * heights for the time-spent analytics. Once built, the page hands the app the topic's text
 * (MyAndroid.receiveModifiedHtml), which then opens the block that a bookmark or a search result names.
 */
var IMAGES = 'file:///android_asset/images/';
// a block's activities: its count's name in the block data, its control's id suffix and its word
var KINDS = [['assign', 'assignment', 'Assignment'], ['quiz', 'quiz', 'Quiz'], ['resource', 'attachment', 'Files'],
    ['questionnaire', 'questionnaire', 'Survey'], ['liveclass', 'liveclass', 'Live class'],
    ['forum', 'forum', 'Forum'], ['chat', 'chat', 'Chat']];
var ATTACH_WORDS = {'download_icon.png': 'Download', 'delete_attachment.png': 'Delete', 'loading.gif': 'Loading'};
var blockIds = [];

function button(id, word, image, onclick) {
    return '<button id="' + id + '" title="' + word + '"'
        + (image ? ' class="icon" style="background-image:url(' + IMAGES + image + ')"' : '')
        + ' onclick="' + (onclick || 'MyAndroid.receiveIdButton(this.id)') + '">' + word + '</button> ';
}

function loadTopicContent(contentSelected, blockData, formatType, buildConfig, isArabic, attachments) {
    var style = document.createElement('style');
    style.textContent = '.icon{background:no-repeat 2px center;background-size:16px;padding-left:20px}'
        + '#navpanel{display:none;position:fixed;top:0;left:0;overflow:auto;z-index:9}';
    document.head.appendChild(style);
    var panel = document.getElementById('navpanel');
    if (panel) panel.insertAdjacentHTML('afterbegin', button('navpanel_close', 'Close', null, 'closeNavigation()'));
    var files = {};
    var fileBlocks = attachments ? JSON.parse(decodeURIComponent(attachments)).blocks : [];
    for (var f = 0; f < fileBlocks.length; f++) files[fileBlocks[f].blockId] = fileBlocks[f].attachment;
    var main = document.getElementById('mainContent');
    // the topic's own text, as the app wrote it (the topic-block format wraps it once more)
    var summary = (formatType == '2' && main.firstChild ? main.firstChild : main).innerHTML;
    var records = blockData.split('*');
    for (var i = 0; i < records.length; i++) {
        var tilde = records[i].indexOf('~');
        var dollar = records[i].lastIndexOf('$');
        if (tilde < 0 || dollar < tilde) continue;
        var blockId = records[i].substring(dollar + 1).trim();
        var counts = {};
        var pairs = records[i].substring(0, tilde).split(',');
        for (var p = 0; p < pairs.length; p++) {
            var pair = pairs[p].split('poiuyt19^');
            if (pair.length == 2) counts[pair[0]] = parseInt(pair[1], 10);
        }
        var bar;
        if (contentSelected == '1') {
            bar = '<label><input type="radio" name="blockSelect" id="' + blockId + '_select"'
                + ' onclick="MyAndroid.receiveReferenceBlockid(\'' + blockId + '\', \'\' + this.checked)">Select</label>';
        } else {
            bar = '<button id="' + blockId + '_notecount" title="Notes" onclick="MyAndroid.receiveIdButton(this.id)">'
                + (counts.notes || 0) + '</button> '
                + button(blockId + '_addnote', 'Add note')
                + button(blockId + '_bookmark', 'Bookmark', counts.bookmark ? 'bookmark_topic_content_selected.png' : 'bookmark_topic_content.png')
                + button(blockId + '_tts', 'Listen', 'voice_topic_content.png')
                + button(blockId + '_remove', 'Hide');
            for (var k = 0; k < KINDS.length; k++) {
                var count = counts[KINDS[k][0]];
                // one of a kind opens directly: the bridge's "_single" branches (not for live classes and forums)
                var single = count == 1 && KINDS[k][0] != 'liveclass' && KINDS[k][0] != 'forum';
                if (count) bar += button(blockId + (single ? '_single_' : '_') + KINDS[k][1], KINDS[k][2]);
            }
            bar += button(blockId + '_addQuiz', 'Add quiz') + button(blockId + '_moduleAct', 'Add activity')
                + button(blockId + '_moduleAddContent', 'Add content');
        }
        var block = document.createElement('div');
        block.id = blockId;
        block.innerHTML = '<h3 id="' + blockId + '_name" onclick="'
            + (formatType == '2' ? 'openParticularBlockInTopicBlockFormat(\'' + blockId + '\');' : '')
            + 'MyAndroid.receiveBlockButtonsId(\'' + blockId + '\')"></h3>'
            + '<div id="' + blockId + '_action" style="display:none">' + bar + '</div>'
            + '<div id="' + blockId + '_content"' + (formatType == '2' ? ' style="display:none"' : '') + '></div>';
        block.firstChild.textContent = records[i].substring(tilde + 1, dollar);
        var list = files[blockId] || [];
        for (var a = 0; a < list.length; a++) {
            var file = document.createElement('div');
            file.innerHTML = '<a id="' + blockId + '_attach' + list[a].position + '"'
                + ' onclick="MyAndroid.receiveIdAttachment(this.id, \'' + list[a].activityId + '\')"></a>';
            file.firstChild.textContent = list[a].name;
            // a file's download state: 1 downloaded (delete it), 2 downloading, else to download; other types have none
            if (list[a].type == 'resource') {
                var image = list[a].status == '1' ? 'delete_attachment.png' : list[a].status == '2' ? 'loading.gif' : 'download_icon.png';
                file.insertAdjacentHTML('beforeend', button(list[a].serverId + '_attachfeature', ATTACH_WORDS[image], image,
                    'MyAndroid.receiveAttachmentFeature(this.id, \'' + list[a].serverId + '\')'));
            }
            block.lastChild.appendChild(file);
        }
        main.appendChild(block);
        blockIds.push(blockId);
    }
    // the app keeps the text and opens the block that a bookmark or a search result asked for
    MyAndroid.receiveModifiedHtml(summary, '0');
}

function visibleDiv(id) {
    document.getElementById(id).style.display = 'block';
}

function invisibleDiv(id) {
    document.getElementById(id).style.display = 'none';
}

function changeBackground(id, colour) {
    document.getElementById(id).style.backgroundColor = colour;
}

function changeBackgroundImageBookMark(id, image) {
    document.getElementById(id).style.backgroundImage = 'url(' + IMAGES + image + ')';
}

function changeBackgroundImageAttach(id, image) {
    changeBackgroundImageBookMark(id, image);
    document.getElementById(id).textContent = document.getElementById(id).title = ATTACH_WORDS[image];
}

function setSpanTextInElementDiv(id, text) {
    document.getElementById(id).textContent = text;
}

// After the notes screen: the notes added there less those deleted.
function updateNotesBadgeCounter(blockId, count) {
    var badge = document.getElementById(blockId + '_notecount');
    badge.textContent = parseInt(badge.textContent, 10) + parseInt(count, 10);
}

// The block's stored note count.
function updateNotesBadgeCounterUpdate(blockId, count) {
    document.getElementById(blockId + '_notecount').textContent = count;
}

function increaseLineHeight(value) {
    document.body.style.lineHeight = value;
}

function openNavigation() {
    document.getElementById('navpanel').style.display = 'block';
}

function closeNavigation() {
    document.getElementById('navpanel').style.display = 'none';
    MyAndroid.panelClosed();
}

function scrollBlockToMakeVisibleNavigation(blockId) {
    closeNavigation();
    scrollBlockOnTopic(blockId);
}

function scrollBlockOnTopic(blockId) {
    document.getElementById(blockId).scrollIntoView(true);
}

function openParticularBlockInTopicBlockFormat(blockId) {
    visibleDiv(blockId + '_content');
    MyAndroid.receiveBlockVisibility(blockId, 'true');
}

function openAllBlocks(flag) {
    if (flag == 'true') {
        for (var i = 0; i < blockIds.length; i++) openParticularBlockInTopicBlockFormat(blockIds[i]);
    }
}

// Each block, in page order, as "height,blockId,visible"; the first block's height takes in what is above it.
function getBlocksHeight() {
    var top = 0;
    for (var i = 0; i < blockIds.length; i++) {
        var block = document.getElementById(blockIds[i]);
        var bottom = block.offsetTop + block.offsetHeight;
        MyAndroid.receiveViewSize((bottom - top) + ',' + blockIds[i] + ','
            + (document.getElementById(blockIds[i] + '_content').style.display != 'none'));
        top = bottom;
    }
}

function getBlocksHeightTopicBlockFormat() {
    getBlocksHeight();
}
